/*
 * List item supplying its video Uri and its own item view.
 */
package com.galvivo.player.list_video;

import android.net.Uri;
import android.view.View;

public interface IListFloatItemInterface {

    Uri getVideoUri();

    View getItemView();
}
