package com.telvenor.util;

import com.telvenor.model.PushTypeData;
import com.telvenor.model.operation.Article;
import com.telvenor.model.operation.OperationRoot;
import com.telvenor.model.operation.PlayPicture;
import com.telvenor.model.operation.SolarTerm;

import java.util.ArrayList;
import java.util.Map;

/**
 * Parses the mixed operation list and push payloads of the old screens.
 */
public class JsonListParser {

    /**
     * The "operationList" of an operation reply, each entry typed by its id key: "activity_id"
     * gives a PlayPicture, "article_id" an Article, "jieqi_id" a SolarTerm; other entries stay
     * as JSON maps. Null when the reply doesn't parse.
     */
    public static ArrayList<Object> parseList(String json) {
        OperationRoot root = JacksonUtil.getInstance().readValue(json, OperationRoot.class);
        if (root == null || root.operationList == null) {
            return null;
        }
        ArrayList<Object> items = new ArrayList<>();
        for (Object item : root.operationList) {
            items.add(typed(item));
        }
        return items;
    }

    /**
     * The push payload ("type", "detailType", "contentId", "link"), or null.
     */
    public static PushTypeData parsePushData(String json) {
        return JacksonUtil.getInstance().readValue(json, PushTypeData.class);
    }

    private static Object typed(Object item) {
        if (!(item instanceof Map)) {
            return item;
        }
        Map<?, ?> map = (Map<?, ?>) item;
        Class<?> type = null;
        if (map.containsKey("activity_id")) {
            type = PlayPicture.class;
        } else if (map.containsKey("article_id")) {
            type = Article.class;
        } else if (map.containsKey("jieqi_id")) {
            type = SolarTerm.class;
        }
        if (type == null) {
            return item;
        }
        Object value = JacksonUtil.getInstance().readValue(JsonUtils.toJson(item), type);
        return value != null ? value : item;
    }
}
