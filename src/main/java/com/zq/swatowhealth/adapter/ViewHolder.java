/*
 * Package-private holder for one text view and one image view.
 */
package com.zq.swatowhealth.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	TextView textView;
	ImageView imageView;
}
