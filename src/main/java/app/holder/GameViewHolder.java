/*
 * RecyclerView reuses a holder for other players, so bind rewrites the player, the number and the
 * dead mark on every call; setListener and bind may come in either order, because the click
 * listener set once in the constructor reads both fields only at tap time.
 */
package app.holder;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.PlayerCallback;

import com.raldator.werewolves_of_millers_hollow.R;
import com.raldator.werewolves_of_millers_hollow.bean.PlayerBean;

/**
 * One cell of the day vote list: the player's number, and the dead mark once the player is out
 * (identity 2). A tap reports the player bound last.
 */
public class GameViewHolder extends RecyclerView.ViewHolder {

    public TextView numberText;
    public ImageView deadImage;
    public PlayerCallback listener;
    public PlayerBean player;

    public GameViewHolder(@NonNull View itemView) {
        super(itemView);
        numberText = itemView.findViewById(R.id.number_tv);
        deadImage = itemView.findViewById(R.id.dead_iv);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before both bind and setListener have run does nothing.
                if (listener != null && player != null) {
                    listener.onPlayerSelected(player);
                }
            }
        });
    }

    public void setListener(PlayerCallback listener) {
        this.listener = listener;
    }

    @SuppressLint("SetTextI18n")
    public void bind(PlayerBean player) {
        this.player = player;
        // Player 3 shows as 3 and 号 on two lines.
        numberText.setText(player.getNumber() + "\n号");
        // INVISIBLE rather than GONE keeps the cell the same size whether or not the player is
        // out.
        deadImage.setVisibility(player.getIdentity() == 2 ? View.VISIBLE : View.INVISIBLE);
    }
}
