/*
 * Runs a round-based werewolf game on one screen, swapping adapters on a single RecyclerView as
 * the phase changes. Creation reads the player and wolf counts from the intent, builds a role pool
 * and deals it at random into players, numbered from 1. Confirming a player starts the night. The
 * night moves through the wolf kill, then either the seer ("预言家") check or straight to daybreak,
 * then a day vote, after which the night restarts. The fields currentIndex and canContinue carry
 * the last kill and whether the seer still acts across these steps. A win opens
 * GameSuccessActivity with the results.
 */
package com.raldator.werewolves_of_millers_hollow;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.IndexCallback;
import app.callback.PlayerCallback;
import app.werewolf.game.decoration.GridDividerDecoration;
import app.dialog.DialogHelper;
import app.dialog.IntentBuilder;
import app.ui.adapter.PlayerAdapter;
import app.ui.adapter.PlayerSelectAdapter;
import app.ui.adapter.ProphetGameAdapter;
import app.ui.adapter.WolfGameAdapter;

import com.raldator.en.bafenyilib.base.BFYBaseActivity;
import com.raldator.werewolves_of_millers_hollow.base.BaseWerewolvesOfMillersHollowConstraintLayout;
import com.raldator.werewolves_of_millers_hollow.bean.PlayerBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameActivity extends BFYBaseActivity {

    /**
     * Dealt players in seat order. It stays null until dealPlayers runs, and every phase adapter
     * is built from it.
     */
    public List<PlayerBean> players;
    /**
     * Role pool filled by createPlayers and emptied by dealPlayers.
     */
    public List<PlayerBean> initialPlayers = new ArrayList<>();

    public RecyclerView recyclerView;
    public ConstraintLayout nightLayout;
    public TextView nightText;
    public TextView finishButton;
    public TextView titleText;

    public Random random = new Random();

    public int playerCount = 0;
    public int wolfCount = 0;

    public PlayerAdapter playerAdapter;
    public WolfGameAdapter wolfAdapter;
    public PlayerSelectAdapter votedAdapter;
    public ProphetGameAdapter prophetAdapter;

    /**
     * List index (not seat number) of the last wolf target, -1 before any kill.
     */
    public int currentIndex = -1;

    /**
     * Cleared when the seer is killed or voted out; while false, nights skip the seer check.
     */
    public boolean canContinue = true;

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_game_werewolves;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        bindViews();
        readIntentExtras();
        setupRecycler();
    }


    @Override
    public void initAnylayerShow() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Passes the winner text, wolf count, seer seat number, full list and wolf list to
     * GameSuccessActivity, then finishes this screen.
     */
    private void startActivity(String winner) {
        IntentBuilder.getInstance().putString("id", winner)
            .putInt("wolfNum", wolfCount)
            .putInt("prophetPosition", findProphetPosition())
            .putPlayerList("allPlayerList", (ArrayList) players)
            .putPlayerList("wolfList", findWolves())
            .startActivity(this, GameSuccessActivity.class);
        finish();
    }

    /**
     * Returns the seat number from getNumber rather than the list index, taking the last seer
     * found, or -1 if none. With the seer at list index 2 and number 3, it returns 3.
     */
    public final int findProphetPosition() {
        int id = -1;
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).getRole().equals("预言家")) id = players.get(i).getNumber();
        }
        return id;
    }

    /**
     * Collects wolf ("狼人") players in seat order into a raw list for the result screen.
     */
    public final ArrayList findWolves() {
        ArrayList arrayList = new ArrayList<>();
        for (int i = 0; i < players.size(); i++) {
            PlayerBean player = players.get(i);
            if (player.getRole().equals("狼人")) arrayList.add(player);
        }
        return arrayList;
    }

    public final void bindViews() {
        recyclerView = findViewById(R.id.game_recyclerview);
        nightLayout = findViewById(R.id.night_cl);
        nightText = findViewById(R.id.game_night_tv);
        titleText = findViewById(R.id.gaming_title_tv);

        finishButton = findViewById(R.id.finish_game_tv);
        DialogHelper.addPressEffect(finishButton);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps flagged by isFastClick are ignored.
                if (BaseWerewolvesOfMillersHollowConstraintLayout.isFastClick()) return;
                showExitDialog();
            }
        });
    }

    public final void readIntentExtras() {
        // Without extras nothing is created and players stays null, yet setupRecycler runs next
        // and reads players.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            playerCount = extras.getInt("currentPlayerNumber");
            wolfCount = extras.getInt("currentWolfNumber");
            extras.getInt("currentNormalNumber");

            // createPlayers must run first because dealPlayers draws from initialPlayers.
            createPlayers();
            dealPlayers();
        }
    }

    public final void dealPlayers() {
        players = new ArrayList<>();
        for (int i = 0; i < playerCount; i++) {
            // Each draw takes a random index from the shrinking pool and removes it, so each role
            // lands in exactly one seat. With 3 players, the draws pick from 3, then 2, then 1
            // entries. The pool never runs short because createPlayers adds exactly playerCount
            // entries.
            int index = random.nextInt(initialPlayers.size());
            PlayerBean playerBean = initialPlayers.get(index);
            // Seats are 1-based, so list position i gets number i + 1.
            playerBean.setNumber(i + 1);
            players.add(playerBean);
            initialPlayers.remove(index);
        }
    }

    public final void createPlayers() {
        int wolfNumber = 0;
        for (int i = 0; i < playerCount; i++) {
            PlayerBean player = new PlayerBean();
            // Entry 0 is always the seer, the next wolfCount entries are wolves and the rest are
            // villagers ("平民"). For example, 6 players with 2 wolves gives seer, wolf, wolf,
            // villager, villager, villager before dealing. If wolfCount reaches playerCount, every
            // entry after the first is a wolf.
            if (i == 0) {
                player.setRole("预言家");
            } else {
                if (wolfNumber < wolfCount) {
                    player.setRole("狼人");
                    wolfNumber++;
                } else {
                    player.setRole("平民");
                }
            }
            // Identity 0 is the value that lets a tap in setupRecycler open the confirm dialog.
            player.setIdentity(0);
            initialPlayers.add(player);
        }
    }

    public final void setupRecycler() {
        // Two-column grid. This first adapter handles player confirmation, and later phases
        // replace it through setAdapter.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        playerAdapter = new PlayerAdapter(players);
        playerAdapter.setListener(new IndexCallback() {
            @Override
            public void onIndexSelected(int index) {
                if (players.get(index).getIdentity() == 0) {
                    // The night starts only from this dialog's completion callback.
                    DialogHelper.showPlayerIdConfirm(GameActivity.this, playerAdapter, players, index, new DialogHelper.CompletionCallback() {
                        @Override
                        public void onComplete() {
                            startNight();
                        }
                    });
                }
            }
        });

        recyclerView.setAdapter(playerAdapter);

        recyclerView.addItemDecoration(new GridDividerDecoration(this, R.drawable.shape_rec_divide_werewolves));
    }

    public final void startNight() {
        nightLayout.setVisibility(View.VISIBLE);
        nightText.setText("天黑请闭眼\n.\n.");
        // The no-argument Handler posts to the calling thread's looper. After 2000 ms it hides the
        // overlay and moves to the wolf turn.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nightLayout.setVisibility(View.INVISIBLE);
                nightLayout.setEnabled(false);
                startWolfTurn();
            }
        }, 2000);
    }

    public final void onNightResult(int index) {
        // The last target is marked with identity 2 only here, because the wolf turn restored its
        // earlier identity after the win checks.
        if (currentIndex != -1) {
            players.get(currentIndex).setIdentity(2);
        }

        // The wolf turn passes 17 when the seer no longer acts. Any other value is the index
        // confirmed in the seer check.
        if (index != 17)
            players.get(index).setAlive(true);


        nightLayout.setVisibility(View.VISIBLE);
        nightText.setText("天亮了\n.\n.");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nightLayout.setVisibility(View.INVISIBLE);
                nightLayout.setEnabled(false);
                startDayVoting();
            }
        }, 2000);
    }

    /**
     * Receives the index confirmed in the seer check and carries it into daybreak.
     */
    public DialogHelper.IdentityCallback prophetListener = new DialogHelper.IdentityCallback() {
        @Override
        public void onIdentityConfirmed(int selectIndex) {
            onNightResult(selectIndex);
        }

    };

    /**
     * True when every non-wolf player has identity 2. It is also true when the list has no
     * non-wolves.
     */
    public final boolean checkAllVillagersDead() {
        boolean dead = true;
        for (int i = 0; i < players.size(); i++) {
            if (!players.get(i).getRole().equals("狼人")) {
                if (players.get(i).getIdentity() != 2) {
                    dead = false;
                }
            }
        }
        return dead;
    }

    /**
     * Mirrors checkAllVillagersDead for wolves, so with wolfCount 0 it returns true at the first
     * check.
     */
    public final boolean checkAllWolvesDead() {
        boolean dead = true;
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).getRole().equals("狼人")) {
                if (players.get(i).getIdentity() != 2) {
                    dead = false;
                }
            }
        }

        return dead;
    }

    public final void restartNight() {
        startNight();
    }

    public final void startDayVoting() {
        // players.get(currentIndex) requires that a wolf kill has set currentIndex before
        // daybreak. The first dialog is the last talk for that target.
        DialogHelper.showLastTalkDialog(this, players.get(currentIndex), new DialogHelper.TalkEndCallback() {
            @Override
            @SuppressLint("ResourceType")
            public void onTalkEnd() {
                titleText.setText("开始讨论，投票出局");

                // The vote adapter is built once and reused each day, and its callbacks read the
                // current players list and canContinue.
                if (votedAdapter == null) {
                    votedAdapter = new PlayerSelectAdapter(GameActivity.this, players, R.layout.item_voted_game_rec_werewolves, new PlayerCallback() {
                        @Override
                        public void onPlayerSelected(PlayerBean player) {
                            if (BaseWerewolvesOfMillersHollowConstraintLayout.isFastClick()) return;

                            // A player already at identity 2 cannot be voted out again.
                            if (player.getIdentity() == 2) {
                                return;
                            }

                            DialogHelper.showVoteDialog(GameActivity.this, player, new DialogHelper.VoteCallback() {
                                @Override
                                public void onVoteConfirmed() {
                                    player.setIdentity(2);
                                    // Voting out the seer stops later seer checks, just as a wolf
                                    // kill does.
                                    if (player.getRole().equals("预言家")) canContinue = false;
                                    // 检查所有平民是否死亡，如果死亡，设置狼人方胜利
                                    if (checkAllVillagersDead()) {
                                        startActivity("狼人胜利");
                                        return;
                                    }

                                    // 检查所有狼人是否死亡，如果死亡，设置平民方胜利
                                    if (checkAllWolvesDead()) {
                                        startActivity("平民胜利");
                                        return;
                                    }

                                    // With no winner yet, the voted player gets a last talk and
                                    // the cycle returns to night.
                                    DialogHelper.showLastTalkDialog(GameActivity.this, player, new DialogHelper.TalkEndCallback() {
                                        @Override
                                        public void onTalkEnd() {
                                            restartNight();
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
                recyclerView.setAdapter(votedAdapter);
            }
        });
    }

    public final void startProphetCheck() {
        titleText.setText("预言家请查验");
        if (prophetAdapter == null) {
            prophetAdapter = new ProphetGameAdapter(players);
        }
        recyclerView.setAdapter(prophetAdapter);
        // The listener is set each time this phase is shown, replacing the one from the previous
        // night.
        prophetAdapter.setListener(new IndexCallback() {
            @Override
            public void onIndexSelected(int index) {
                if (BaseWerewolvesOfMillersHollowConstraintLayout.isFastClick()) return;

                // Passes false with a CheckCallback, whereas the wolf turn passes true with a
                // KillCallback. The chosen index reaches daybreak through prophetListener.
                DialogHelper.showSureSelectDialog(
                    GameActivity.this,
                    players,
                    index,
                    false,
                    new DialogHelper.CheckCallback() {
                        @Override
                        public void onCheckPlayer(int index) {
                        }
                    },
                    prophetListener
                );
            }
        });
    }

    public final void startWolfTurn() {
        titleText.setText("狼人请睁眼，杀掉一个人");
        if (wolfAdapter == null) {
            wolfAdapter = new WolfGameAdapter(players);
        }

        recyclerView.setAdapter(wolfAdapter);
        wolfAdapter.setListener(new IndexCallback() {
            @Override
            public void onIndexSelected(int index) {
                if (BaseWerewolvesOfMillersHollowConstraintLayout.isFastClick()) return;
                // A player already at identity 2 cannot be the night's target.
                if (players.get(index).getIdentity() == 2) return;

                DialogHelper.showSureSelectDialog(
                    GameActivity.this,
                    players,
                    index,
                    true,
                    new DialogHelper.KillCallback() {
                        @Override
                        public void onKillPlayer(int index) {
                            // currentIndex keeps the target for onNightResult and startDayVoting.
                            currentIndex = index;
                            if (players.get(currentIndex).getRole().equals("预言家")) {
                                canContinue = false;
                            }
                            // The target is held at identity 2 only for the two win checks, so a
                            // kill that leaves no villagers or no wolves ends the game at once.
                            // Otherwise the saved identity is restored, and the final marking
                            // waits for onNightResult.
                            int identity = players.get(currentIndex).getIdentity();
                            players.get(currentIndex).setIdentity(2);
                            if (checkAllVillagersDead()) {
                                startActivity("狼人胜利");
                                finish();
                                return;
                            }

                            // 检查所有狼人是否死亡，如果死亡，设置平民方胜利
                            if (checkAllWolvesDead()) {
                                startActivity("平民胜利");
                                return;
                            }

                            players.get(currentIndex).setIdentity(identity);
                            // With the seer gone, the night goes straight to daybreak; otherwise
                            // the seer chooses next.
                            if (!canContinue) {
                                onNightResult(17);
                            } else {
                                startProphetCheck();
                            }
                        }
                    },
                    null
                );
            }
        });
    }

    public void showExitDialog() {
        // Back home only finishes this screen. Restart opens WerewolvesOfMillersHollowActivity
        // with isRestart set to true, then finishes this game.
        DialogHelper.showGameOverDialog(this, new DialogHelper.GameOverCallback() {
            @Override
            public void onBackHome() {
                finish();
            }

            @Override
            public void onRestart() {
                IntentBuilder.getInstance().putBoolean("isRestart", true).startActivity(GameActivity.this, WerewolvesOfMillersHollowActivity.class);
                finish();
            }
        });
    }
}
