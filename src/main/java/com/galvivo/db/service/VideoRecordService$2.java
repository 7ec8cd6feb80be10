package com.galvivo.db.service;

import android.os.AsyncTask;

import com.galvivo.db.VideoRecord;
import com.galvivo.db.VideoRecord_Table;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.ArrayList;

/**
 * Deletes play records by primary id in the background, then notifies the listener.
 */
final class VideoRecordService$2 extends AsyncTask<Void, Void, Void> {
   final ArrayList deletedList;
   final VideoRecordService$OnLoadListener listener;

   VideoRecordService$2(ArrayList deletedList, VideoRecordService$OnLoadListener listener) {
      this.deletedList = deletedList;
      this.listener = listener;
   }

   @Override
   protected Void doInBackground(Void... voids) {
      for(int i = 0; i < this.deletedList.size(); ++i) {
         // Ids that match no row are skipped. Each id costs a separate select and delete.
         VideoRecord videoRecord = SQLite.select().from(VideoRecord.class).where((Operator<Integer>) ((Property) VideoRecord_Table.id).eq(this.deletedList.get(i))).querySingle();
         if (videoRecord != null) {
            videoRecord.delete();
         }
      }

      return null;
   }

   @Override
   protected void onPostExecute(Void result) {
      super.onPostExecute(result);
      // Null marks completion of the delete, not an empty page.
      this.listener.onSuccess(null);
   }
}
