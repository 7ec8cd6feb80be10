/*
 * Translates VideoFollow objects to and from rows of a sixteen-column SQLite table through
 * DBFlow's ModelAdapter hooks. Each static property names one column for queries. The bind methods
 * copy getters into statement placeholders or ContentValues by position, and loadFromCursor copies
 * columns back through setters by name. The Date field passes through the DateConverter that the
 * constructor takes from the database holder, and the boolean is kept as 1 or 0. The bind methods
 * match placeholders only by index, so their positions must keep the column order of the SQL
 * strings at the end.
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
 * Maps VideoFollow to the VideoFollow table, in the shape KeyValueCache_Table shows. The id column is an
 * auto-incremented primary key.
 */
public final class VideoFollow_Table extends ModelAdapter<VideoFollow> {
  /**
   * Typed column handles for building queries. id is also the only column used in the primary-key
   * clause, the update's WHERE and the delete.
   */
  public static final Property<Integer> id = new Property<Integer>(VideoFollow.class, "id");

  public static final Property<Integer> dramaId = new Property<Integer>(VideoFollow.class, "dramaId");

  public static final Property<String> path = new Property<String>(VideoFollow.class, "path");

  /**
   * Compares against stored Long values while the model holds a Date. Its converter is looked up
   * on demand rather than held statically, because the converter lives on the adapter instance
   * built by the constructor below.
   */
  public static final TypeConvertedProperty<Long, Date> updateTime = new TypeConvertedProperty<>(VideoFollow.class, "updateTime", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        // Asks FlowManager for the adapter registered for the model class and casts it to this
        // table to read its converter field. Any adapter of another type fails the cast with
        // ClassCastException.
        return ((VideoFollow_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
      }
    });

  public static final Property<Integer> currPosition = new Property<Integer>(VideoFollow.class, "currPosition");

  public static final Property<Integer> bufferedPosition = new Property<Integer>(VideoFollow.class, "bufferedPosition");

  public static final Property<String> brief = new Property<String>(VideoFollow.class, "brief");

  public static final Property<String> name = new Property<String>(VideoFollow.class, "name");

  public static final Property<Integer> type = new Property<Integer>(VideoFollow.class, "type");

  public static final Property<String> coverUrl = new Property<String>(VideoFollow.class, "coverUrl");

  public static final Property<String> videoPath = new Property<String>(VideoFollow.class, "videoPath");

  public static final Property<Integer> episode = new Property<Integer>(VideoFollow.class, "episode");

  public static final Property<Integer> season = new Property<Integer>(VideoFollow.class, "season");

  public static final Property<String> dramaJson = new Property<String>(VideoFollow.class, "dramaJson");

  public static final Property<Boolean> end = new Property<Boolean>(VideoFollow.class, "end");

  public static final Property<String> remark = new Property<String>(VideoFollow.class, "remark");

  /**
   * The sixteen columns in the same order as the CREATE TABLE statement, id first.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,dramaId,path,updateTime,currPosition,bufferedPosition,brief,name,type,coverUrl,videoPath,episode,season,dramaJson,end,remark};

  @Override
  public final Property getProperty(String columnName) {
    // Back-quotes a bare name, so that both "end" and "`end`" reach the same case below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`dramaId`": {
        return dramaId;
      }
      case "`path`": {
        return path;
      }
      case "`updateTime`": {
        return updateTime;
      }
      case "`currPosition`": {
        return currPosition;
      }
      case "`bufferedPosition`": {
        return bufferedPosition;
      }
      case "`brief`": {
        return brief;
      }
      case "`name`": {
        return name;
      }
      case "`type`": {
        return type;
      }
      case "`coverUrl`": {
        return coverUrl;
      }
      case "`videoPath`": {
        return videoPath;
      }
      case "`episode`": {
        return episode;
      }
      case "`season`": {
        return season;
      }
      case "`dramaJson`": {
        return dramaJson;
      }
      case "`end`": {
        return end;
      }
      case "`remark`": {
        return remark;
      }
      // Any other name, such as a misspelled column, throws instead of returning null.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * Set once per adapter instance and used by every bind and load of updateTime. The static
   * updateTime property reaches it through FlowManager.
   */
  final DateConverter dateConverter;

  public VideoFollow_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Takes whatever converter the holder has registered for Date. The cast assumes it is a
    // DateConverter, which turns a Date into a Long and back.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<VideoFollow> getModelClass() {
    return VideoFollow.class;
  }

  @Override
  public final String getTableName() {
    return "`VideoFollow`";
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Unquoted, unlike the back-quoted names in getProperty and in the SQL strings.
    return "id";
  }

  @Override
  public final void updateAutoIncrement(VideoFollow model, Number id) {
    // Writes the row id produced by an insert back into the model. intValue keeps only the low 32
    // bits, so an id of 2147483648 would become -2147483648.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(VideoFollow model) {
    // Boxes the int id, where 0 marks a model that has no row yet.
    return model.getId();
  }

  @Override
  public final VideoFollow newInstance() {
    return new VideoFollow();
  }

  @Override
  public final ModelSaver<VideoFollow> createSingleModelSaver() {
    // The auto-increment saver moves the id between model and database through
    // getAutoIncrementingId and updateAutoIncrement above.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, VideoFollow model) {
    contentValues.put("`dramaId`", model.getDramaId());
    contentValues.put("`path`", model.getPath());
    // A null Date is put as null, so the column holds NULL. A set Date is stored as the
    // converter's Long.
    contentValues.put("`updateTime`", model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
    contentValues.put("`currPosition`", model.getCurrPosition());
    contentValues.put("`bufferedPosition`", model.getBufferedPosition());
    contentValues.put("`brief`", model.getBrief());
    contentValues.put("`name`", model.getName());
    contentValues.put("`type`", model.getType());
    contentValues.put("`coverUrl`", model.getCoverUrl());
    contentValues.put("`videoPath`", model.getVideoPath());
    contentValues.put("`episode`", model.getEpisode());
    contentValues.put("`season`", model.getSeason());
    contentValues.put("`dramaJson`", model.getDramaJson());
    // SQLite has no boolean type, so true is stored as 1 and false as 0 in the INTEGER end column.
    contentValues.put("`end`", model.isEnd() ? 1 : 0);
    contentValues.put("`remark`", model.getRemark());
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, VideoFollow model) {
    // Puts id before the other fifteen values, so all sixteen columns are covered.
    // bindToInsertValues leaves id out so the database can assign it.
    contentValues.put("`id`", model.getId());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, VideoFollow model, int start) {
    // Positions are offsets from start. With start 0 this fills the fifteen placeholders of
    // getInsertStatementQuery, with dramaId at 1 and remark at 15.
    statement.bindLong(1 + start, model.getDramaId());
    statement.bindStringOrNull(2 + start, model.getPath());
    statement.bindNumberOrNull(3 + start, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
    statement.bindLong(4 + start, model.getCurrPosition());
    statement.bindLong(5 + start, model.getBufferedPosition());
    statement.bindStringOrNull(6 + start, model.getBrief());
    statement.bindStringOrNull(7 + start, model.getName());
    statement.bindLong(8 + start, model.getType());
    statement.bindStringOrNull(9 + start, model.getCoverUrl());
    statement.bindStringOrNull(10 + start, model.getVideoPath());
    statement.bindLong(11 + start, model.getEpisode());
    statement.bindLong(12 + start, model.getSeason());
    statement.bindStringOrNull(13 + start, model.getDramaJson());
    statement.bindLong(14 + start, model.isEnd() ? 1 : 0);
    statement.bindStringOrNull(15 + start, model.getRemark());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, VideoFollow model) {
    // Fills the sixteen placeholders of getCompiledStatementQuery. id goes to 1, and the insert
    // binding with start 1 shifts dramaId to 2 and remark to 16.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, VideoFollow model) {
    // Placeholders 1 to 16 are the SET list of getUpdateStatementQuery in column order, so id is
    // rewritten with its own value.
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getDramaId());
    statement.bindStringOrNull(3, model.getPath());
    statement.bindNumberOrNull(4, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
    statement.bindLong(5, model.getCurrPosition());
    statement.bindLong(6, model.getBufferedPosition());
    statement.bindStringOrNull(7, model.getBrief());
    statement.bindStringOrNull(8, model.getName());
    statement.bindLong(9, model.getType());
    statement.bindStringOrNull(10, model.getCoverUrl());
    statement.bindStringOrNull(11, model.getVideoPath());
    statement.bindLong(12, model.getEpisode());
    statement.bindLong(13, model.getSeason());
    statement.bindStringOrNull(14, model.getDramaJson());
    statement.bindLong(15, model.isEnd() ? 1 : 0);
    statement.bindStringOrNull(16, model.getRemark());
    // Placeholder 17 is the WHERE id, so the update touches only the row whose key equals the
    // model's id.
    statement.bindLong(17, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, VideoFollow model) {
    // Fills the single placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, VideoFollow model) {
    // Each column is found by name, so the cursor's column order does not matter. A missing or
    // NULL column falls back to the getter's default.
    model.setId(cursor.getIntOrDefault("id"));
    model.setDramaId(cursor.getIntOrDefault("dramaId"));
    model.setPath(cursor.getStringOrDefault("path"));
    // Read by hand because the value must pass through the converter. An index of -1 means the
    // cursor lacks the column, and a NULL value means no time was saved.
    int index_updateTime = cursor.getColumnIndex("updateTime");
    if (index_updateTime != -1 && !cursor.isNull(index_updateTime)) {
      model.setUpdateTime(dateConverter.getModelValue(cursor.getLong(index_updateTime)));
    } else {
      // Both the missing and the NULL case hand null to the converter instead of calling getLong.
      model.setUpdateTime(dateConverter.getModelValue(null));
    }
    model.setCurrPosition(cursor.getIntOrDefault("currPosition"));
    model.setBufferedPosition(cursor.getIntOrDefault("bufferedPosition"));
    model.setBrief(cursor.getStringOrDefault("brief"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setType(cursor.getIntOrDefault("type"));
    model.setCoverUrl(cursor.getStringOrDefault("coverUrl"));
    model.setVideoPath(cursor.getStringOrDefault("videoPath"));
    model.setEpisode(cursor.getIntOrDefault("episode"));
    model.setSeason(cursor.getIntOrDefault("season"));
    model.setDramaJson(cursor.getStringOrDefault("dramaJson"));
    // Reads the 1 or 0 written by the bind methods back into a boolean.
    model.setEnd(cursor.getBooleanOrDefault("end"));
    model.setRemark(cursor.getStringOrDefault("remark"));
  }

  @Override
  public final boolean exists(VideoFollow model, DatabaseWrapper wrapper) {
    // The id check short-circuits, so a new model with id 0 counts as absent without a query. For
    // a positive id, a count of rows matching the primary key decides.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(VideoFollow.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(VideoFollow model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only id forms the key, so this adapter treats two rows with the same dramaId as distinct.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // Omits id so SQLite assigns the next AUTOINCREMENT value. The fifteen placeholders follow
    // bindToInsertStatement's order.
    return "INSERT INTO `VideoFollow`(`dramaId`,`path`,`updateTime`,`currPosition`,`bufferedPosition`,`brief`,`name`,`type`,`coverUrl`,`videoPath`,`episode`,`season`,`dramaJson`,`end`,`remark`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Includes id as the first of sixteen columns, and is bound by bindToStatement.
    return "INSERT INTO `VideoFollow`(`id`,`dramaId`,`path`,`updateTime`,`currPosition`,`bufferedPosition`,`brief`,`name`,`type`,`coverUrl`,`videoPath`,`episode`,`season`,`dramaJson`,`end`,`remark`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table as it is. Adding a column here therefore does not add
    // it to a database that already has this table.
    return "CREATE TABLE IF NOT EXISTS `VideoFollow`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `dramaId` INTEGER, `path` TEXT, `updateTime` INTEGER, `currPosition` INTEGER, `bufferedPosition` INTEGER, `brief` TEXT, `name` TEXT, `type` INTEGER, `coverUrl` TEXT, `videoPath` TEXT, `episode` INTEGER, `season` INTEGER, `dramaJson` TEXT, `end` INTEGER, `remark` TEXT)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Seventeen placeholders: sixteen in SET and one in WHERE, matching bindToUpdateStatement.
    return "UPDATE `VideoFollow` SET `id`=?,`dramaId`=?,`path`=?,`updateTime`=?,`currPosition`=?,`bufferedPosition`=?,`brief`=?,`name`=?,`type`=?,`coverUrl`=?,`videoPath`=?,`episode`=?,`season`=?,`dramaJson`=?,`end`=?,`remark`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `VideoFollow` WHERE `id`=?";
  }
}
