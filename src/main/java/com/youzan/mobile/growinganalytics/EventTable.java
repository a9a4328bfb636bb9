package com.youzan.mobile.growinganalytics;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = "\0\u0010\n\u0002\u0010\u000e\n\u0002\b\u000b\n\u0002\u0010\b\n\u0002\b\f\"\u0016\u0010\u0003\u001a\u00020\08\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\b\u0001\u0010\u0002\"\u0016\u0010\u0005\u001a\u00020\08\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\b\u0004\u0010\u0002\"\u0016\u0010\u0007\u001a\u00020\08\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\b\u0006\u0010\u0002\"\u0016\u0010\t\u001a\u00020\08\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\b\b\u0010\u0002\"\u0016\u0010\u000b\u001a\u00020\08\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\b\n\u0010\u0002\"\u0016\u0010\u000f\u001a\u00020\f8\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\b\r\u0010\u000e\"\u0016\u0010\u0011\u001a\u00020\08\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\b\u0010\u0010\u0002\"\u0016\u0010\u0013\u001a\u00020\08\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\b\u0012\u0010\u0002\"\u0016\u0010\u0015\u001a\u00020\f8\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0014\u0010\u000e\"\u0016\u0010\u0017\u001a\u00020\08\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0016\u0010\u0002\u00a8\u0006\u0018", d2 = {"", "d", "Ljava/lang/String;", "COLUMN_DATA", "g", "COLUMN_IS_AUTO", "e", "COLUMN_CREATED_AT", "i", "COLUMN_TYPE", "f", "COLUMN_DATA_LENGTH", "", "j", "I", "MAX_EVENT_COUNT_PER_DATA", "c", "COLUMN_ID", "h", "COLUMN_IS_DEBUG", "a", "DB_VERSION", "b", "DB_NAME", "growing_analytics_release"}, k = 2, mv = {1, 1, 15})
public final class EventTable {
    private static final String columnId;
    private static final String columnData;
    private static final String columnCreatedAt;
    private static final String columnDataLength;
    private static final String columnIsAuto;
    private static final String columnIsDebug;
    private static final String columnType;
    private static final int maxEventCountPerData;
    @org.jetbrains.annotations.NotNull
    public static final String dbName = "zan_analytics";
    public static final int dbVersion = 4;

    public static final String getColumnId() {
        return columnId;
    }

    public static final String getColumnData() {
        return columnData;
    }

    public static final String getColumnCreatedAt() {
        return columnCreatedAt;
    }

    public static final String getColumnDataLength() {
        return columnDataLength;
    }

    public static final String getColumnIsAuto() {
        return columnIsAuto;
    }

    public static final String getColumnIsDebug() {
        return columnIsDebug;
    }

    public static final int getMaxEventCountPerData() {
        return maxEventCountPerData;
    }

    static {
        columnId = "_id";
        columnData = "data";
        columnCreatedAt = "created_at";
        columnDataLength = "data_length";
        columnIsAuto = "is_auto";
        columnIsDebug = "is_debug";
        columnType = "type";
        maxEventCountPerData = 30;
    }
}
