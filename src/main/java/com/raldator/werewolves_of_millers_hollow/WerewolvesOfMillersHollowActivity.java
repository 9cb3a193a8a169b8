/*
 * Lets the user pick a player count within the selector's limits, derives the werewolf and
 * villager counts from it, and starts GameActivity with them. Every selector change reaches
 * onNumberChange, whether it comes from the buttons, from typed text or from setCurrentNumber in
 * onResume; onNumberChange recomputes wolfNum and normalNum and refreshes the two labels. The
 * count survives leaving the screen through preferences. onPause saves it as the "since" value
 * unless the game was launched, and launchGame saves it as the restart value. onResume restores
 * the restart value when the intent carries isRestart, and otherwise restores the saved "since"
 * value.
 */
package com.raldator.werewolves_of_millers_hollow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldator.en.bafenyilib.base.BFYBaseActivity;
import com.raldator.werewolves_of_millers_hollow.view.NumberSelectorView;

import app.config.PreferenceUtils;
import app.dialog.DialogHelper;
import app.dialog.IntentBuilder;
import app.ui.widget.toast.ToastHelper;

public class WerewolvesOfMillersHollowActivity extends BFYBaseActivity {


    /**
     * The defaults agree for six players: 6 - 2 wolves - 1 special = 3 villagers. specialNum is
     * only read in this class, never changed.
     */
    public int playerNum = 6, wolfNum = 2, normalNum = 3, specialNum = 1;//当前游戏人数、狼人人数、平民人数、特殊职业人数
    public boolean restart = false;
    /**
     * Set by launchGame before finish, so the onPause that follows skips writing the "since"
     * preferences.
     */
    public boolean navigatedToGame = false;

    /**
     * The security string travels as an intent extra and is not read anywhere in this class.
     */
    public static void startActivity(Context context, String security) {
        Intent intent = new Intent(context, WerewolvesOfMillersHollowActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    public ImageView backIv;
    public LinearLayout startGameLayout;
    public NumberSelectorView numberSelector;
    public TextView normalPlayerNumTv, wolfPlayerNumTv;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_werewolves_of_millers_hollow;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        bindViews();
        setupListeners();
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (navigatedToGame) {
            return;
        }
        PreferenceUtils.putBoolean("isSince", true);
        PreferenceUtils.putInt("sincePlayerNum", playerNum);
    }

    @Override
    public void onResume() {
        super.onResume();
        int restartPlayerNum = PreferenceUtils.getInt("restartPlayerNum", -1);
        // A restart takes priority over a saved count, and -1 marks a missing preference.
        // setCurrentNumber fires onNumberChange, so the wolf and villager counts and the labels
        // follow the restored number.
        if (checkRestart() && restartPlayerNum != -1) {
            playerNum = restartPlayerNum;
            numberSelector.setCurrentNumber(restartPlayerNum);
        } else {
            boolean isSince = PreferenceUtils.getBoolean("isSince", false);
            int sincePlayerNum = PreferenceUtils.getInt("sincePlayerNum", -1);
            if (isSince && sincePlayerNum != -1) {
                playerNum = sincePlayerNum;
                numberSelector.setCurrentNumber(sincePlayerNum);
            }
        }
    }

    /**
     * Passes the player, wolf and villager counts to GameActivity and records the count as
     * restartPlayerNum. Clearing isSince means a later non-restart visit starts at six unless
     * onPause saves again; the onPause caused by finish does not, because navigatedToGame is
     * already true.
     */
    public final void launchGame() {
        navigatedToGame = true;
        IntentBuilder.getInstance()
                .putInt("currentPlayerNumber", playerNum)
                .putInt("currentWolfNumber", wolfNum)
                .putInt("currentNormalNumber", normalNum)
                .startActivity(this, GameActivity.class);
        PreferenceUtils.putInt("restartPlayerNum", playerNum);
        PreferenceUtils.putBoolean("isSince", false);
        finish();
    }

    @SuppressLint("SetTextI18n")
    public final void updateCountLabels() {
        normalPlayerNumTv.setText(normalNum + "人");
        wolfPlayerNumTv.setText(wolfNum + "人");
    }

    /**
     * A missing bundle leaves restart unchanged. A bundle without isRestart sets it to false,
     * because Bundle.getBoolean defaults to false.
     */
    public final boolean checkRestart() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                restart = bundle.getBoolean("isRestart");
            }
        }
        return restart;
    }

    /**
     * Must run before setupListeners, which dereferences all of these views.
     */
    public final void bindViews() {
        backIv = findViewById(R.id.back_iv);
        startGameLayout = findViewById(R.id.start_game_tv);
        numberSelector = findViewById(R.id.number_selector_view);
        normalPlayerNumTv = findViewById(R.id.normal_player_num_tv);
        wolfPlayerNumTv = findViewById(R.id.wolf_player_num_tv);
        DialogHelper.addPressEffect(startGameLayout);
        DialogHelper.addPressEffect(backIv);
    }

    public final void setupListeners() {
        numberSelector.setOnNumberChangeListener(new NumberSelectorView.OnNumberChangeListener() {
            @Override
            public void onNumberChange(int number) {
                Log.e("dugbauyb", "1111111111");
                playerNum = number;
                //设置狼人数: 6,7人局2狼，8-10人局3狼，11-13人局4狼，其余5狼
                if (playerNum == 6 || playerNum == 7) {
                    wolfNum = 2;
                } else if (playerNum >= 8 && playerNum <= 10) {
                    wolfNum = 3;
                } else if (playerNum >= 11 && playerNum <= 13) {
                    wolfNum = 4;
                } else {
                    wolfNum = 5;
                }
                // Example: 9 players give 3 wolves and 9 - 3 - 1 = 5 villagers; 15 players give 5
                // wolves and 9 villagers.
                normalNum = playerNum - wolfNum - specialNum;
                updateCountLabels();
            }
        });

        numberSelector.setOnValueIsEmptyListener(new NumberSelectorView.OnValueIsEmptyListener() {
            @Override
            public void onValueIsEmpty() {
                // Reached when the field is cleared or holds "1". It restores the six-player
                // defaults directly, without going through onNumberChange.
                playerNum = 6;
                wolfNum = 2;
                normalNum = 3;
                updateCountLabels();
            }
        });
        numberSelector.setOnNumberOverMaxCallBack(new NumberSelectorView.OnNumberOverMaxListener() {
            @Override
            public void onNumberOverMax(int maxNumber) {
                ToastHelper.show("游戏人数不能再增加了哦");
            }
        });
        numberSelector.setOnNumberOverMinCallBack(new NumberSelectorView.OnNumberOverMinListener() {
            @Override
            public void onNumberOverMin(int minNumber) {
                ToastHelper.show("游戏人数不能再减少了哦");
            }
        });
        startGameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns early when DialogHelper.isRapidClick reports a rapid click, leaving
                // launchGame uncalled for that tap.
                if (DialogHelper.isRapidClick()) {
                    return;
                }
                launchGame();
            }
        });
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
