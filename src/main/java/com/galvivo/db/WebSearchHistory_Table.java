/*
 * Converts WebSearchHistory objects to and from rows of a four-column SQLite table. Binding writes
 * keyword, url and the converted updateTime, plus id where the statement has an id column, into
 * placeholders whose order must match the SQL strings at the end. loadFromCursor reads the same
 * columns back by name. A single DateConverter from the database holder serves every direction,
 * including the static updateTime property, and the database assigns id on plain inserts before
 * updateAutoIncrement stores it on the model.
 */
package com.galvivo.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

/**
 * Maps WebSearchHistory to the WebSearchHistory table, in the shape KeyValueCache_Table shows. The id column is an
 * auto-incremented primary key.
 */
public final class WebSearchHistory_Table extends ModelAdapter<WebSearchHistory> {
  public static final Property<Integer> id = new Property<Integer>(WebSearchHistory.class, "id");

  public static final Property<String> keyword = new Property<String>(WebSearchHistory.class, "keyword");

  public static final Property<String> url = new Property<String>(WebSearchHistory.class, "url");

  /**
   * Declared as Long in the database and Date in the model. Its converter is looked up at use time
   * from the registered adapter instance, so this property relies on that adapter existing.
   */
  public static final TypeConvertedProperty<Long, Date> updateTime = new TypeConvertedProperty<>(WebSearchHistory.class, "updateTime", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        return ((WebSearchHistory_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
      }
    });

  /**
   * Same order as the table columns: id, keyword, url, updateTime.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,keyword,url,updateTime};

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets "keyword" and "`keyword`" both match. A name this table lacks throws
    // instead of returning null.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`keyword`": {
        return keyword;
      }
      case "`url`": {
        return url;
      }
      case "`updateTime`": {
        return updateTime;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  final DateConverter dateConverter;

  public WebSearchHistory_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Fails with ClassCastException if the registered Date converter is not a DateConverter.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<WebSearchHistory> getModelClass() {
    return WebSearchHistory.class;
  }

  @Override
  public final String getTableName() {
    return "`WebSearchHistory`";
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final void updateAutoIncrement(WebSearchHistory model, Number id) {
    // Only the low 32 bits survive intValue, so a rowid above Integer.MAX_VALUE would become
    // negative.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(WebSearchHistory model) {
    return model.getId();
  }

  @Override
  public final WebSearchHistory newInstance() {
    return new WebSearchHistory();
  }

  @Override
  public final ModelSaver<WebSearchHistory> createSingleModelSaver() {
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, WebSearchHistory model) {
    contentValues.put("`keyword`", model.getKeyword());
    contentValues.put("`url`", model.getUrl());
    // Null dates are stored as NULL without the converter. Other dates are stored as the
    // converter's Long.
    contentValues.put("`updateTime`", model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, WebSearchHistory model) {
    // With id included, all four columns are present, unlike the insert values.
    contentValues.put("`id`", model.getId());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, WebSearchHistory model, int start) {
    // With start 0, keyword, url and updateTime fill ?1 to ?3 of getInsertStatementQuery. With
    // start 1 from bindToStatement, they fill ?2 to ?4 of getCompiledStatementQuery after id.
    statement.bindStringOrNull(1 + start, model.getKeyword());
    statement.bindStringOrNull(2 + start, model.getUrl());
    statement.bindNumberOrNull(3 + start, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, WebSearchHistory model) {
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, WebSearchHistory model) {
    // Five placeholders: ?1 to ?4 are the SET list beginning with id, and ?5 is the WHERE id. Both
    // take the model's id, so the row keeps its key.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getKeyword());
    statement.bindStringOrNull(3, model.getUrl());
    statement.bindNumberOrNull(4, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
    statement.bindLong(5, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, WebSearchHistory model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, WebSearchHistory model) {
    model.setId(cursor.getIntOrDefault("id"));
    model.setKeyword(cursor.getStringOrDefault("keyword"));
    model.setUrl(cursor.getStringOrDefault("url"));
    // Index -1 means updateTime was not selected. That case and a NULL both set the field from the
    // converter's null result, so a reused model loses its old date.
    int index_updateTime = cursor.getColumnIndex("updateTime");
    if (index_updateTime != -1 && !cursor.isNull(index_updateTime)) {
      model.setUpdateTime(dateConverter.getModelValue(cursor.getLong(index_updateTime)));
    } else {
      model.setUpdateTime(dateConverter.getModelValue(null));
    }
  }

  @Override
  public final boolean exists(WebSearchHistory model, DatabaseWrapper wrapper) {
    // A model with id 0 or below is reported missing without a query. For other ids, the row count
    // under the id clause decides.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(WebSearchHistory.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(WebSearchHistory model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `WebSearchHistory`(`keyword`,`url`,`updateTime`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `WebSearchHistory`(`id`,`keyword`,`url`,`updateTime`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS allows running this against an existing table. AUTOINCREMENT keeps deleted ids
    // from being reused.
    return "CREATE TABLE IF NOT EXISTS `WebSearchHistory`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `keyword` TEXT, `url` TEXT, `updateTime` INTEGER)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Paired with bindToUpdateStatement, which fills these five placeholders in order.
    return "UPDATE `WebSearchHistory` SET `id`=?,`keyword`=?,`url`=?,`updateTime`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `WebSearchHistory` WHERE `id`=?";
  }
}
