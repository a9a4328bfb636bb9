/*
 * Maps one row of the ENERGY_AGE_DATA table through ORMLite annotations, keyed by the string
 * general_id. Each column is bound by the annotation's columnName rather than by the Java field
 * name. Renaming a field therefore keeps the schema, while editing a columnName changes which
 * column that field reads and writes.
 */
package com.telvenor.model.profile;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ENERGY_AGE_DATA")
public class EnergyAgeData implements Serializable {

  private static final long serialVersionUID = -6616042360971300410L;
  @DatabaseField(columnName = "general_id", id = true)
  public String             generalId;
  @DatabaseField(columnName = "uid")
  public String             uid;
  @DatabaseField(columnName = "rid")
  public String             rid;
  @DatabaseField(columnName = "server_time")
  public long               serverValuation;
  @DatabaseField(columnName = "local_second")
  public long               localTime;
  @DatabaseField(columnName = "server_second")
  public long               serverTime;
  @DatabaseField(columnName = "local_time")
  public long               localValuation;
  @DatabaseField(columnName = "achieve_valuation")
  public long               achieveValuation;

  public EnergyAgeData() {
    super();

  }

}
