/*
 * Holds the four child views of a game_item row so GameItemView looks each up once.
 */
package com.braronia.model;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class GameViewHolder {

    ImageView icon;
    TextView title;
    LinearLayout container;
    Button actionButton;
}
