/*
 * DBFlow model adapter for SearchRecord. It names the columns as query properties, supplies the
 * SQL for create, insert, update and delete, binds model fields to statement arguments, and copies
 * cursor columns back into models. Inserts leave the id out, and updateAutoIncrement writes the
 * new row id back into the model. updateTime is stored as a long through the DateConverter taken
 * from the holder at construction. Each bind method must keep its argument indexes in step with
 * the column order of its SQL string.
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
 * Maps SearchRecord to the SearchRecord table, in the shape KeyValueCache_Table shows. The id column is an
 * auto-incremented primary key.
 */
public final class SearchRecord_Table extends ModelAdapter<SearchRecord> {
  public static final Property<Integer> id = new Property<Integer>(SearchRecord.class, "id");

  public static final Property<String> keyword = new Property<String>(SearchRecord.class, "keyword");

  /**
   * The converter is fetched through FlowManager's registered adapter each time it is needed, so
   * this property works only after FlowManager has been initialized with this table.
   */
  public static final TypeConvertedProperty<Long, Date> updateTime = new TypeConvertedProperty<>(SearchRecord.class, "updateTime", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        return ((SearchRecord_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
      }
    });

  /**
   * Same order as the SQL columns: id, keyword, updateTime.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,keyword,updateTime};

  @Override
  public final Property getProperty(String columnName) {
    // The name is quoted first, so "id" and "`id`" both match; any other name throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`keyword`": {
        return keyword;
      }
      case "`updateTime`": {
        return updateTime;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * Package-private so that the updateTime property's getter above can reach it.
   */
  final DateConverter dateConverter;

  public SearchRecord_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The cast relies on the holder mapping Date to a DateConverter, which GeneratedDatabaseHolder
    // registers before building the database.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<SearchRecord> getModelClass() {
    return SearchRecord.class;
  }

  @Override
  public final String getTableName() {
    return "`SearchRecord`";
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  /**
   * Called after an insert with SQLite's new row id, narrowed with intValue because the model id
   * is an int.
   */
  @Override
  public final void updateAutoIncrement(SearchRecord model, Number id) {
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(SearchRecord model) {
    return model.getId();
  }

  @Override
  public final SearchRecord newInstance() {
    return new SearchRecord();
  }

  /**
   * The auto-increment saver lets SQLite, not the model, supply the id of a new row.
   */
  @Override
  public final ModelSaver<SearchRecord> createSingleModelSaver() {
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, SearchRecord model) {
    // id is left out so SQLite assigns it; a null date is stored as NULL.
    contentValues.put("`keyword`", model.getKeyword());
    contentValues.put("`updateTime`", model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, SearchRecord model) {
    // The full form puts id first, then the insert values.
    contentValues.put("`id`", model.getId());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SearchRecord model, int start) {
    // Indexes are counted from start: the insert form (start 0) binds keyword at 1, while
    // bindToStatement passes 1 to place it at 2 after id.
    statement.bindStringOrNull(1 + start, model.getKeyword());
    statement.bindNumberOrNull(2 + start, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, SearchRecord model) {
    // Fills the three placeholders of getCompiledStatementQuery.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SearchRecord model) {
    // Four arguments for the UPDATE: the three SET values, then id again for the WHERE clause.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getKeyword());
    statement.bindNumberOrNull(3, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
    statement.bindLong(4, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SearchRecord model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SearchRecord model) {
    // Both getters fall back to a default, 0 or null, when the column is missing or null.
    model.setId(cursor.getIntOrDefault("id"));
    model.setKeyword(cursor.getStringOrDefault("keyword"));
    int index_updateTime = cursor.getColumnIndex("updateTime");
    // -1 means the cursor lacks the column, as in a partial projection; in that case, as for a
    // NULL value, the converter receives null and gives a null date.
    if (index_updateTime != -1 && !cursor.isNull(index_updateTime)) {
      model.setUpdateTime(dateConverter.getModelValue(cursor.getLong(index_updateTime)));
    } else {
      model.setUpdateTime(dateConverter.getModelValue(null));
    }
  }

  @Override
  public final boolean exists(SearchRecord model, DatabaseWrapper wrapper) {
    // An id of 0 or less counts as never saved, and no query runs; otherwise a count query on the
    // id decides.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(SearchRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SearchRecord model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The primary key is id alone.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // Two placeholders, filled by bindToInsertStatement with start 0.
    return "INSERT INTO `SearchRecord`(`keyword`,`updateTime`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SearchRecord`(`id`,`keyword`,`updateTime`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // updateTime is INTEGER because the converter stores a date as epoch milliseconds.
    return "CREATE TABLE IF NOT EXISTS `SearchRecord`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `keyword` TEXT, `updateTime` INTEGER)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // id is also in the SET list, so the update rewrites it with the same value it matches on.
    return "UPDATE `SearchRecord` SET `id`=?,`keyword`=?,`updateTime`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SearchRecord` WHERE `id`=?";
  }
}
