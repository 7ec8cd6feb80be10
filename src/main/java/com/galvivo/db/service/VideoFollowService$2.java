package com.galvivo.db.service;

import android.os.AsyncTask;

import com.galvivo.db.VideoFollow;
import com.galvivo.db.VideoFollow_Table;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.ArrayList;

/**
 * Deletes follow rows by primary id, not drama id. Both fields must be set before execute, or the
 * work throws.
 */
final class VideoFollowService$2 extends AsyncTask<Void, Void, Void> {
   ArrayList deletedIds;
   VideoFollowService$OnLoadListener listener;

   @Override
   protected Void doInBackground(Void... voids) {
      for(int i = 0; i < this.deletedIds.size(); ++i) {
         // Ids with no row are skipped. Each id costs one select and at most one delete.
         VideoFollow videoFollow = SQLite.select().from(VideoFollow.class).where((Operator<Integer>) ((Property) VideoFollow_Table.id).eq(this.deletedIds.get(i))).querySingle();
         if (videoFollow != null) {
            videoFollow.delete();
         }
      }

      return null;
   }

   @Override
   protected void onPostExecute(Void result) {
      super.onPostExecute(result);
      // Null here signals that deletion has finished, not an empty result.
      this.listener.onLoaded(null);
   }
}
