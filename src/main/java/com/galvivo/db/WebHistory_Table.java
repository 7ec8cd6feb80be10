/*
 * Maps WebHistory objects to and from rows of a six-column SQLite table. Model fields are bound
 * into ContentValues or statement placeholders in the order fixed by the SQL strings near the end,
 * and loadFromCursor reverses the trip. updateTime always passes through the DateConverter fetched
 * from the database holder in the constructor, which the static updateTime property also reaches
 * through the registered adapter. The database assigns id on plain inserts, and
 * updateAutoIncrement copies it into the model.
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
 * Maps WebHistory to the WebHistory table, in the shape KeyValueCache_Table shows. The id column is an
 * auto-incremented primary key.
 */
public final class WebHistory_Table extends ModelAdapter<WebHistory> {
  public static final Property<Integer> id = new Property<Integer>(WebHistory.class, "id");

  public static final Property<String> url = new Property<String>(WebHistory.class, "url");

  public static final Property<String> title = new Property<String>(WebHistory.class, "title");

  public static final Property<String> icon = new Property<String>(WebHistory.class, "icon");

  public static final Property<String> favicon = new Property<String>(WebHistory.class, "favicon");

  /**
   * The converter getter casts the registered adapter for the model class to WebHistory_Table and
   * uses its dateConverter, so this property can convert only after that adapter has been built.
   */
  public static final TypeConvertedProperty<Long, Date> updateTime = new TypeConvertedProperty<>(WebHistory.class, "updateTime", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        return ((WebHistory_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
      }
    });

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,url,title,icon,favicon,updateTime};

  @Override
  public final Property getProperty(String columnName) {
    // "url" becomes "`url`", and a name already in backticks stays as is, so either form matches.
    // Unknown names fall to the default and throw IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`url`": {
        return url;
      }
      case "`title`": {
        return title;
      }
      case "`icon`": {
        return icon;
      }
      case "`favicon`": {
        return favicon;
      }
      case "`updateTime`": {
        return updateTime;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  final DateConverter dateConverter;

  public WebHistory_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Throws ClassCastException here if the Date converter the holder has registered is not a
    // DateConverter.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<WebHistory> getModelClass() {
    return WebHistory.class;
  }

  @Override
  public final String getTableName() {
    return "`WebHistory`";
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final void updateAutoIncrement(WebHistory model, Number id) {
    // Narrowing to int keeps the low 32 bits, so ids past Integer.MAX_VALUE turn negative.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(WebHistory model) {
    return model.getId();
  }

  @Override
  public final WebHistory newInstance() {
    return new WebHistory();
  }

  @Override
  public final ModelSaver<WebHistory> createSingleModelSaver() {
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, WebHistory model) {
    // The insert column list has no id, so none is put here.
    contentValues.put("`url`", model.getUrl());
    contentValues.put("`title`", model.getTitle());
    contentValues.put("`icon`", model.getIcon());
    contentValues.put("`favicon`", model.getFavicon());
    // The converter runs only for a non-null date, and a null date is stored as NULL.
    contentValues.put("`updateTime`", model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, WebHistory model) {
    // Adds id on top of the insert values, giving all six columns.
    contentValues.put("`id`", model.getId());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, WebHistory model, int start) {
    // Offsets each index by start. With start 0 the five values fill ?1 to ?5 of
    // getInsertStatementQuery. With start 1 they fill ?2 to ?6 of getCompiledStatementQuery,
    // leaving ?1 for id.
    statement.bindStringOrNull(1 + start, model.getUrl());
    statement.bindStringOrNull(2 + start, model.getTitle());
    statement.bindStringOrNull(3 + start, model.getIcon());
    statement.bindStringOrNull(4 + start, model.getFavicon());
    statement.bindNumberOrNull(5 + start, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, WebHistory model) {
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, WebHistory model) {
    // The id is bound twice, as the first SET value (?1) and as the WHERE value (?7), so the same
    // row keeps its key. The indices must follow the order in getUpdateStatementQuery.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getUrl());
    statement.bindStringOrNull(3, model.getTitle());
    statement.bindStringOrNull(4, model.getIcon());
    statement.bindStringOrNull(5, model.getFavicon());
    statement.bindNumberOrNull(6, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
    statement.bindLong(7, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, WebHistory model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, WebHistory model) {
    // Values are read by column name, so the column order of the cursor does not matter.
    model.setId(cursor.getIntOrDefault("id"));
    model.setUrl(cursor.getStringOrDefault("url"));
    model.setTitle(cursor.getStringOrDefault("title"));
    model.setIcon(cursor.getStringOrDefault("icon"));
    model.setFavicon(cursor.getStringOrDefault("favicon"));
    // -1 means the query did not select updateTime. Both that case and a stored NULL set the field
    // from the converter's null result, so an older date on a reused model is overwritten.
    int index_updateTime = cursor.getColumnIndex("updateTime");
    if (index_updateTime != -1 && !cursor.isNull(index_updateTime)) {
      model.setUpdateTime(dateConverter.getModelValue(cursor.getLong(index_updateTime)));
    } else {
      model.setUpdateTime(dateConverter.getModelValue(null));
    }
  }

  @Override
  public final boolean exists(WebHistory model, DatabaseWrapper wrapper) {
    // Ids of 0 or less skip the query and count as absent. Otherwise a COUNT filtered on the id
    // tells whether the row is there.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(WebHistory.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(WebHistory model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `WebHistory`(`url`,`title`,`icon`,`favicon`,`updateTime`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `WebHistory`(`id`,`url`,`title`,`icon`,`favicon`,`updateTime`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeated creation harmless. AUTOINCREMENT stops SQLite from reusing ids
    // of deleted rows, and updateTime is INTEGER to hold the converter's Long.
    return "CREATE TABLE IF NOT EXISTS `WebHistory`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `url` TEXT, `title` TEXT, `icon` TEXT, `favicon` TEXT, `updateTime` INTEGER)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `WebHistory` SET `id`=?,`url`=?,`title`=?,`icon`=?,`favicon`=?,`updateTime`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `WebHistory` WHERE `id`=?";
  }
}
