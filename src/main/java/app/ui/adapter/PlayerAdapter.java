/*
 * Shows the player list as rows from one item layout. Each row has the player's number and 号 on
 * two lines, plus a selection label and background when identity is 1. A click on a row hands its
 * last bound position to the IndexCallback. isAllRevealed reports whether no player still has
 * identity 0.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.werewolves_of_millers_hollow.R;
import com.raldator.werewolves_of_millers_hollow.bean.PlayerBean;

import app.callback.IndexCallback;

import java.util.List;

public class PlayerAdapter extends RecyclerView.Adapter<PlayerAdapter.PlayerViewHolder> {

    public List<PlayerBean> players;

    /**
     * Swaps in the given list and calls notifyDataSetChanged, so every row is rebound from it.
     */
    public void setPlayers(List<PlayerBean> players) {
        this.players=null;
        this.players = players;
        notifyDataSetChanged();
    }

    /**
     * May be null; clicks are then ignored.
     */
    public IndexCallback listener;

    public PlayerAdapter(List<PlayerBean> players) {
        this.players = players;
    }

    @NonNull
    @Override
    public PlayerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_rec_werewolves, parent, false);
        return new PlayerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlayerViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        if (players != null) {
            return players.size();
        }
        return 0;
    }

    public class PlayerViewHolder extends RecyclerView.ViewHolder {

        public TextView numberText;
        public TextView selectedText;
        public ImageView bgImage;
        /**
         * Written by bind and read by the click listener, so a click reports the row this holder
         * was last bound to.
         */
        public int position;


        public PlayerViewHolder(@NonNull View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.number_tv);
            selectedText = itemView.findViewById(R.id.selected_tv);
            bgImage = itemView.findViewById(R.id.item_bg_1);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onIndexSelected(position);
                    }
                }
            });
        }

        @SuppressLint("SetTextI18n")
        public void bind(int position) {
            this.position = position;
            PlayerBean player = players.get(this.position);
            numberText.setText(player.getNumber() + "\n号");
            // INVISIBLE rather than GONE keeps the row size fixed. Each bind sets both views, so a
            // recycled row loses a stale highlight.
            selectedText.setVisibility(player.getIdentity() == 1 ? View.VISIBLE : View.INVISIBLE);

            bgImage.setVisibility(player.getIdentity() == 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * A null or empty list counts as all revealed, and any identity other than 0 counts as
     * revealed. For identities 1, 0, 2 the result is false.
     */
    public boolean isAllRevealed() {
        boolean isRevealed = true;
        if (players != null) {
            for (int i = 0; i < players.size(); i++) {
                if (players.get(i).getIdentity() == 0) {
                    //还有玩家没有翻牌, 返回false
                    isRevealed = false;
                }
            }
        }

        return isRevealed;
    }


    public void setListener(IndexCallback listener) {
        this.listener = listener;
    }
}
