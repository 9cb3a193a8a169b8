/*
 * Draws each player as a card for the role "预言家" view, picking background, labels and markers from
 * the player's role, isAlive flag and identity. A player who is not "预言家", not isAlive and not
 * identity 2 shows only a number and a check button. A tap on that button hands the bound position
 * to the IndexCallback. Other rows show the role label, or the number and role, with the button
 * hidden.
 */
package app.ui.adapter;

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

public class ProphetGameAdapter extends RecyclerView.Adapter<ProphetGameAdapter.ProphetViewHolder> {

    public List<PlayerBean> players;

    public IndexCallback listener;

    public ProphetGameAdapter(List<PlayerBean> players) {
        this.players = players;
    }

    @NonNull
    @Override
    public ProphetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prophet_game_rec_werewolves, parent, false);
        return new ProphetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProphetViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        if (players != null) {
            return players.size();
        }
        return 0;
    }

    public class ProphetViewHolder extends RecyclerView.ViewHolder {

        public ImageView bgImage;
        public TextView uncheckText;
        public TextView prophetIdText;
        public TextView checkedNumberText;
        public TextView checkedIdText;
        public TextView checkButton;
        public ImageView deadImage;

        /**
         * Set in bind and read by the check button's listener.
         */
        public int position;

        public ProphetViewHolder(@NonNull View itemView) {
            super(itemView);
            bgImage = itemView.findViewById(R.id.item_bg);
            uncheckText = itemView.findViewById(R.id.uncheck_tv);
            prophetIdText = itemView.findViewById(R.id.prophet_id_tv);
            checkedNumberText = itemView.findViewById(R.id.checked_number_tv);
            checkedIdText = itemView.findViewById(R.id.checked_id_tv);
            checkButton = itemView.findViewById(R.id.check_tv);
            deadImage = itemView.findViewById(R.id.dead_iv);

            checkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Taps on rows whose player has identity 2 or isAlive true are ignored,
                        // matching bind, which hides the button for them.
                        if (players.get(position).getIdentity() == 2 || players.get(position).isAlive()) {
                            return;
                        }
                        listener.onIndexSelected(position);
                    }
                }
            });

            DialogHelper.addPressEffect(checkButton);
        }

        public void bind(int position) {
            this.position = position;
            PlayerBean player = players.get(this.position);
            String numberString = player.getNumber() + "\n号";
            int identity = players.get(this.position).getIdentity();
            String role = players.get(this.position).getRole();
            boolean isAlive = players.get(this.position).isAlive();

            bgImage.setImageResource(pickBackground(role, isAlive));

            // Three cases: the "预言家" role shows only its label; an isAlive or identity 2 player
            // shows number and role; any other player shows only the number. For player 4, not
            // alive, identity 0 and another role, uncheckText reads 4 and 号 on two lines.
            if (isAlive || role.equals("预言家") || identity == 2) {
                if (role.equals("预言家")) {
                    setVisibilities(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
                } else {
                    setVisibilities(View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE);
                    checkedNumberText.setText(numberString);
                    checkedIdText.setText(role);
                }
            } else {
                setVisibilities(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                uncheckText.setText(numberString);
            }

            if (identity == 2 || isAlive || role.equals("预言家")) {
                checkButton.setVisibility(View.INVISIBLE);
            } else {
                checkButton.setVisibility(View.VISIBLE);
            }
            // Made visible first so a marker hidden on an earlier bind comes back. Then isAlive
            // shows the checked icon, identity 2 shows the dead icon, and any other player hides
            // the marker.
            deadImage.setVisibility(View.VISIBLE);
            if (isAlive) {
                deadImage.setImageResource(R.mipmap.ic_status_checked_werewolves);
            } else if (identity == 2) {
                deadImage.setImageResource(R.mipmap.ic_status_dead_werewolves);
            } else {
                deadImage.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Arguments map in order to the unchecked number, the role label, the checked number and
         * the checked role text.
         */
        public final void setVisibilities(int unchecked, int prophetLabel, int checkedNumber, int checkedRole) {
            uncheckText.setVisibility(unchecked);
            prophetIdText.setVisibility(prophetLabel);
            checkedNumberText.setVisibility(checkedNumber);
            checkedIdText.setVisibility(checkedRole);
        }

    }

    /**
     * The role is tested first, so a "预言家" player keeps its background whether or not isAlive is
     * true. role must be non-null since equals is called on it.
     */
    public final int pickBackground(String role, boolean isAlive) {
        if (role.equals("预言家")) {
            return R.mipmap.ic_game_item_prophet_bg_werewolves;
        } else if (isAlive) {
            return R.mipmap.ic_game_item_wolf_bg_werewolves;
        } else {
            return R.mipmap.ic_game_item_bg_0_werewolves;
        }
    }

    public void setListener(IndexCallback listener) {
        this.listener = listener;
    }
}
