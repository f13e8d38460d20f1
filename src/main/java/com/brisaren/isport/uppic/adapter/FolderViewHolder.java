/*
 * Caches the two image views and two text views of one list row for reuse.
 */
package com.brisaren.isport.uppic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FolderViewHolder {
	ImageView id_dir_item_image;
	TextView id_dir_item_name;
	TextView id_dir_item_count;
	ImageView choose;
}
