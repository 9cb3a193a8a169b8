/*
 * Draws each player as a card for the role "狼人" view. Players with that role get the wolf
 * background and show their number and role in two labels. All others get the plain background and
 * show only their number. Each card shows a kill button unless identity is 2, in which case a dead
 * marker appears instead. A tap on the button hands the bound position to the IndexCallback with
 * no other check.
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
import app.dialog.DialogHelper;

import java.util.List;

public class WolfGameAdapter extends RecyclerView.Adapter<WolfGameAdapter.WolfViewHolder> {

    public List<PlayerBean> players;

    public void setListener(IndexCallback listener) {
        this.listener = listener;
    }

    public IndexCallback listener;

    public WolfGameAdapter(List<PlayerBean> players) {
        this.players = players;
    }

    @Override
    public int getItemCount() {
        if (players != null) {
            return players.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public WolfViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wolf_game_rec_werewolves, parent, false);
        return new WolfViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull WolfViewHolder holder, int position) {
        holder.bind(position);
    }

    public class WolfViewHolder extends RecyclerView.ViewHolder {

        public ImageView bgImage;
        public TextView numberText;
        public TextView idText;
        public TextView normalNumberText;
        public TextView killButton;
        public ImageView deadImage;
        /**
         * Set in bind and read by the kill button's listener, so a tap reports the row last bound.
         */
        public int position;

        public WolfViewHolder(@NonNull View itemView) {
            super(itemView);

            bgImage = itemView.findViewById(R.id.item_bg);
            numberText = itemView.findViewById(R.id.wolf_number_tv);
            idText = itemView.findViewById(R.id.wolf_id_tv);
            normalNumberText = itemView.findViewById(R.id.normal_number_tv);
            killButton = itemView.findViewById(R.id.kill_tv);
            deadImage = itemView.findViewById(R.id.dead_iv);

            killButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a null listener stops the tap; role and identity are not checked here.
                    if (listener != null) {
                        listener.onIndexSelected(position);
                    }
                }
            });

            DialogHelper.addDelayedPressEffect(killButton);
        }

        @SuppressLint("SetTextI18n")
        public void bind(int position) {
            this.position = position;
            String role = players.get(this.position).getRole();
            int identity = players.get(this.position).getIdentity();
            // Every view's visibility is set on each bind, so a recycled card drops whatever the
            // previous player showed. role must be non-null, as equals is called on it.
            bgImage.setImageResource(role.equals("狼人") ? R.mipmap.ic_game_item_wolf_bg_werewolves : R.mipmap.ic_game_item_bg_0_werewolves);
            numberText.setVisibility(role.equals("狼人") ? View.VISIBLE : View.INVISIBLE);
            idText.setVisibility(role.equals("狼人") ? View.VISIBLE : View.INVISIBLE);
            normalNumberText.setVisibility(role.equals("狼人") ? View.INVISIBLE : View.VISIBLE);
            // The kill button and the dead marker never show together: identity 2 shows the
            // marker, and any other value shows the button.
            killButton.setVisibility(identity == 2 ? View.INVISIBLE : View.VISIBLE);
            deadImage.setVisibility(identity == 2 ? View.VISIBLE : View.INVISIBLE);

            // Player 5 with role "狼人" gets "5号" on one line. Any other player 5 gets 5 and 号 on
            // two lines in normalNumberText.
            if (role.equals("狼人")) {
                numberText.setText(players.get(this.position).getNumber() + "号");
                idText.setText(players.get(this.position).getRole());
            } else {
                normalNumberText.setText(players.get(this.position).getNumber() + "\n号");
            }
        }
    }
}
