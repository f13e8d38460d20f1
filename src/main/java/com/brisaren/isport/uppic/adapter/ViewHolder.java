package com.brisaren.isport.uppic.adapter;

import android.widget.ImageView;

/**
 * Holds the cell views for PictureAdapter; ImageAdaper's nested ViewHolder shadows this one.
 */
class ViewHolder {
    ImageView iv ;
    ImageView checkBox;
}
