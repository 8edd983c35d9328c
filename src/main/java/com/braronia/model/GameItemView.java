/*
 * Builds one game list row: the constructor inflates game_item, fills a GameViewHolder, picks the
 * action button background from the game's state, binds the title and icon, and attaches an
 * OpenDetailListener to the row and a DownloadClickListener to the button. Both listeners read
 * this object's package-private context, app, game and state fields when clicked, so those fields
 * must already be set by then.
 */
package com.braronia.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braronia.R;
import com.braronia.activity.MyApplication;
import com.braronia.util.ImageLoader;

public final class GameItemView {
    private boolean needsBind = true;

    private GameViewHolder holder = null;

    private LayoutInflater inflater;

    private View view;

    private ImageLoader imageLoader = null;
    MyApplication app;

    Context context;

    GameInfo game;

    /**
     * Copied from game.state in the constructor and read by DownloadClickListener; it is not
     * updated if the game's state changes afterwards.
     */
    int state;

    public GameItemView(Context context, GameInfo game, ImageLoader imgLoader) {
        this.context = context;
        this.imageLoader = imgLoader;
        this.game = game;
        this.app = (MyApplication) context.getApplicationContext();

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            view = inflater.inflate(R.layout.game_item, null);

            holder = new GameViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.game_item_icon);
            holder.title = (TextView) view.findViewById(R.id.game_item_title);
            holder.container = (LinearLayout) view
                    .findViewById(R.id.game_item_container);
            holder.actionButton = (Button) view
                    .findViewById(R.id.game_item_action_button);

                // 0: not downloaded, 1: downloaded, 2: installed
                state = game.state;
                // A state other than 0, 1 or 2 leaves the layout's default button background in
                // place.
                if (state == 0) {
                    holder.actionButton.setBackgroundResource(R.drawable.download_button);
                } else if (state == 1) {
                    holder.actionButton.setBackgroundResource(R.drawable.install_button);
                } else if (state == 2) {
                    holder.actionButton.setBackgroundResource(R.drawable.start_button);
                }
            
        } else {
            holder = (GameViewHolder) view.getTag();
        }

        // needsBind starts true and is cleared here, so the title and icon are bound once per
        // object.
        if (needsBind) {
            needsBind = false;

            // 设置游戏图标和名称等
            holder.title.setText(this.game.title);

            // The icon view is tagged with the icon URL before display is called for the same URL.
            holder.icon.setTag(this.game.androidIcon);
            imageLoader.setPlaceholder(R.drawable.app_icon);
            imageLoader.display(this.context, this.game.androidIcon, holder.icon);

        }

        holder.container.setOnClickListener(new OpenDetailListener(this));
        holder.actionButton.setOnClickListener(new DownloadClickListener(this));

    }

    /**
     * Returns the row inflated in the constructor; it has no parent, since inflate was given a
     * null root.
     */
    public View getView() {
        return view;
    }
}
