/*
 * Maps KeyValueCache objects to the KeyValueCache SQLite table for DBFlow. It supplies the column
 * properties and the create, insert, update and delete SQL, binds model fields to each statement's
 * placeholders and fills models from cursors. The id column auto-increments, so plain inserts
 * leave it out and the generated id is written back through updateAutoIncrement. updateTime is a
 * Date in the model and an INTEGER in the table, converted both ways by the DateConverter the
 * constructor takes from the database holder. Every bind method depends on the placeholder order
 * of its matching query string, so any column change has to be made in both.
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

public final class KeyValueCache_Table extends ModelAdapter<KeyValueCache> {
  /**
   * Primary Key
   */
  public static final Property<Integer> idProperty = new Property<Integer>(KeyValueCache.class, "id");

  public static final Property<String> cacheKeyProperty = new Property<String>(KeyValueCache.class, "cacheKey");

  public static final Property<String> cacheValueProperty = new Property<String>(KeyValueCache.class, "cacheValue");

  public static final Property<String> cacheExtProperty = new Property<String>(KeyValueCache.class, "cacheExt");

  /**
   * Typed as Long in the table and Date in the model; the getter finds this adapter through
   * FlowManager so the conversion uses its dateConverter.
   */
  public static final TypeConvertedProperty<Long, Date> updateTimeProperty = new TypeConvertedProperty<>(KeyValueCache.class, "updateTime", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        return ((KeyValueCache_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
      }
    });

  /**
   * Listed in the same order as the table's columns.
   */
  public static final IProperty[] allColumnProperties = new IProperty[]{idProperty,cacheKeyProperty,cacheValueProperty,cacheExtProperty,updateTimeProperty};

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both id and `id` match the backticked cases.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return idProperty;
      }
      case "`cacheKey`": {
        return cacheKeyProperty;
      }
      case "`cacheValue`": {
        return cacheValueProperty;
      }
      case "`cacheExt`": {
        return cacheExtProperty;
      }
      case "`updateTime`": {
        return updateTimeProperty;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * Used for every read and write of updateTime; set once in the constructor.
   */
  final DateConverter dateConverter;

  public KeyValueCache_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<KeyValueCache> getModelClass() {
    return KeyValueCache.class;
  }

  @Override
  public final String getTableName() {
    return "`KeyValueCache`";
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final void updateAutoIncrement(KeyValueCache model, Number id) {
    // Receives the row id SQLite generated and converts it to int to fit the model's id.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(KeyValueCache model) {
    return model.getId();
  }

  public final KeyValueCache createModel() {
    return new KeyValueCache();
  }

  @Override
  public final KeyValueCache newInstance() {
    return createModel();
  }

  @Override
  public final ModelSaver<KeyValueCache> createSingleModelSaver() {
    // The auto-increment saver inserts without the id and then stores the new id in the model.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumnProperties;
  }

  /**
   * Leaves out id so SQLite picks it on insert; a null updateTime is stored as NULL instead of
   * being converted.
   */
  public final void putValues(ContentValues contentValues, KeyValueCache model) {
    contentValues.put("`cacheKey`", model.getCacheKey());
    contentValues.put("`cacheValue`", model.getCacheValue());
    contentValues.put("`cacheExt`", model.getCacheExt());
    contentValues.put("`updateTime`", model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  /**
   * Adds id for full-row writes through bindToContentValues.
   */
  public final void putValuesWithId(ContentValues contentValues, KeyValueCache model) {
    contentValues.put("`id`", model.getId());
    putValues(contentValues, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, KeyValueCache model) {
    putValues(contentValues, model);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, KeyValueCache model) {
    putValuesWithId(contentValues, model);
  }

  /**
   * Binds positions start+1 to start+4 in the order of the insert query; a start of 0 fills that
   * query's four slots.
   */
  public final void bindInsertArgs(DatabaseStatement statement, KeyValueCache model, int start) {
    statement.bindStringOrNull(1 + start, model.getCacheKey());
    statement.bindStringOrNull(2 + start, model.getCacheValue());
    statement.bindStringOrNull(3 + start, model.getCacheExt());
    statement.bindNumberOrNull(4 + start, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  /**
   * Id takes slot 1, and a start of 1 shifts the rest to slots 2 to 5, matching the five
   * placeholders of the compiled insert query.
   */
  public final void bindIdAndValues(DatabaseStatement statement, KeyValueCache model) {
    statement.bindLong(1, model.getId());
    bindInsertArgs(statement, model, 1);
  }

  /**
   * Slots 1 to 5 are the SET values and slot 6 is the WHERE id, so the id is bound twice with the
   * same value.
   */
  public final void bindUpdateArgs(DatabaseStatement statement, KeyValueCache model) {
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getCacheKey());
    statement.bindStringOrNull(3, model.getCacheValue());
    statement.bindStringOrNull(4, model.getCacheExt());
    statement.bindNumberOrNull(5, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
    statement.bindLong(6, model.getId());
  }

  /**
   * Fills the single placeholder of the delete query.
   */
  public final void bindIdOnly(DatabaseStatement statement, KeyValueCache model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, KeyValueCache model, int start) {
    bindInsertArgs(statement, model, start);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, KeyValueCache model) {
    bindIdAndValues(statement, model);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, KeyValueCache model) {
    bindUpdateArgs(statement, model);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, KeyValueCache model) {
    bindIdOnly(statement, model);
  }

  /**
   * Columns that are missing from the cursor or null fall back to defaults, so partial selections
   * still load.
   */
  public final void readFromCursor(FlowCursor cursor, KeyValueCache model) {
    model.setId(cursor.getIntOrDefault("id"));
    model.setCacheKey(cursor.getStringOrDefault("cacheKey"));
    model.setCacheValue(cursor.getStringOrDefault("cacheValue"));
    model.setCacheExt(cursor.getStringOrDefault("cacheExt"));
    // An index of -1 means the column was not selected; in that case, and for a NULL value, null
    // is passed to the converter.
    int index_updateTime= cursor.getColumnIndex("updateTime");
    if(index_updateTime!=-1&&!cursor.isNull(index_updateTime)) {
      model.setUpdateTime(dateConverter.getModelValue(cursor.getLong(index_updateTime)));
    } else {
      model.setUpdateTime(dateConverter.getModelValue(null));
    }
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, KeyValueCache model) {
    readFromCursor(cursor, model);
  }

  @Override
  public final boolean exists(KeyValueCache model, DatabaseWrapper wrapper) {
    return existsInDb(model, wrapper);
  }

  /**
   * An id of 0 or less returns false without querying; otherwise it counts the rows with that id.
   */
  public final boolean existsInDb(KeyValueCache model, DatabaseWrapper wrapper) {
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(KeyValueCache.class).where(buildPrimaryClause(model)).hasData(wrapper);
  }

  public final OperatorGroup buildPrimaryClause(KeyValueCache model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The id alone identifies a row, so the clause has one condition.
    clause.and((idProperty.eq(model.getId())));
    return clause;
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(KeyValueCache model) {
    return buildPrimaryClause(model);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `KeyValueCache`(`cacheKey`,`cacheValue`,`cacheExt`,`updateTime`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `KeyValueCache`(`id`,`cacheKey`,`cacheValue`,`cacheExt`,`updateTime`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
    return "CREATE TABLE IF NOT EXISTS `KeyValueCache`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `cacheKey` TEXT, `cacheValue` TEXT, `cacheExt` TEXT, `updateTime` INTEGER)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Setting id to its own value keeps the full-row shape, and bindUpdateArgs fills all six
    // placeholders.
    return "UPDATE `KeyValueCache` SET `id`=?,`cacheKey`=?,`cacheValue`=?,`cacheExt`=?,`updateTime`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `KeyValueCache` WHERE `id`=?";
  }
}
