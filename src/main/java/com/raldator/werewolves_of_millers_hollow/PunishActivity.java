/*
 * Shows punishments one player number at a time for the players passed in the "punishList" extra.
 * Next to them are two horizontally paged card lists of prompts, adventure and truth, built by
 * shuffling the two PromptDeck text lists. selectedTab chooses which list is visible and which one
 * the left and right arrows page through, wrapping at either end. currentIndex counts players from
 * 1; when it reaches punishTotal, the next button gives way to the last cover layout and the
 * finish button is hidden and disabled.
 */
package com.raldator.werewolves_of_millers_hollow;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.raldator.en.bafenyilib.base.BFYBaseActivity;
import com.raldator.werewolves_of_millers_hollow.base.BaseWerewolvesOfMillersHollowConstraintLayout;
import com.raldator.werewolves_of_millers_hollow.bean.PlayerBean;

import app.ui.adapter.PunishAdapter;
import app.model.RoleCard;
import app.dialog.DialogHelper;
import app.dialog.IntentBuilder;
import app.dialog.PromptDeck;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PunishActivity extends BFYBaseActivity implements View.OnClickListener {

    public ConstraintLayout adventureTab, trueWordTab;
    public TextView adventureLabel, trueWordLabel, finishGameText, punishNumberText;
    public RecyclerView adventureRecycler, trueWordRecycler;
    /** 左右 按钮 */
    private ImageView goLeftButton, goRightButton;
    /** 下一个、最后一个遮盖、返回首页、再来一局 布局 */
    private RelativeLayout nextLayout, lastCoverLayout, backHomeLayout, againLayout;
    /** 当前前往第几个惩罚 */
    private int currentIndex = 1;
    /** 总共几个惩罚 */
    private int punishTotal;
    /**
     * Shared by both deck builders to pick a random remaining text on each draw.
     */
    private Random random = new Random();
    /**
     * 0 selects the adventure list and 1 selects the true word list, for both visibility and arrow
     * paging.
     */
    private int selectedTab = 0;
    /** 大冒险 惩罚适配器 */
    private PunishAdapter adventureAdapter;
    /** 真心话 惩罚适配器 */
    private PunishAdapter trueWordAdapter;

    /**
     * Kept in fields so onClick can ask which card positions are visible.
     */
    private LinearLayoutManager adventureLayoutManager, trueWordLayoutManager;
    /** 大冒险 集合 */
    private List<RoleCard> adventureItems, shuffledItems;
    /** 第一组 文本 集合 */
    private List<String> adventureTexts = new PromptDeck().firstPrompts;
    /** 真心话 集合 */
    private List<RoleCard> trueWordItems;
    /** 第二组 文本 集合 */
    private List<String> trueWordTexts = new PromptDeck().secondPrompts;
    /** 受惩罚玩家集合 */
    private List<PlayerBean> punishList;

    /**
     * Builds a random permutation by drawing a random index from the texts left and removing it.
     * For 3 texts it draws nextInt(3), then nextInt(2), then nextInt(1). Each card is created with
     * 1 as its first argument.
     */
    private ArrayList<RoleCard> buildAdventureItems()
    {
        ArrayList<RoleCard> adventureList = new ArrayList<>();
        int size = adventureTexts.size();
        for (int i = 0; i < size; i++) {
            // The bound shrinks as texts are removed, so every draw is a valid index.
            int randomIndex = random.nextInt(adventureTexts.size());
            String str = adventureTexts.get(randomIndex);
            adventureList.add(new RoleCard(1,str));
            // remove(int) drops by position; the text list must therefore allow removal, and it
            // ends empty after the loop.
            adventureTexts.remove(randomIndex);
        }
        return adventureList;
    }

    /**
     * Same draw-and-remove permutation as buildAdventureItems, applied to trueWordTexts, which
     * also ends empty.
     */
    private ArrayList<RoleCard> buildTrueWordItems()
    {
        ArrayList<RoleCard> trueWordList = new ArrayList<>();
        int size = trueWordTexts.size();
        for (int i = 0; i < size; i++) {
            int randomIndex = random.nextInt(trueWordTexts.size());
            String str = trueWordTexts.get(randomIndex);
            trueWordList.add(new RoleCard(1,str));
            trueWordTexts.remove(randomIndex);
        }
        return trueWordList;
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_punish_werewolves;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        initView();
        getIntentData();
        // Each deck is shuffled once, when the screen is created, before initData hands the lists
        // to the adapters.
        shuffledItems = buildAdventureItems();
        trueWordItems = buildTrueWordItems();
        initData();
    }

    /**
     * 设置适配器
     */
    private void initData() {
        adventureItems = shuffledItems;

        // Each list needs its own horizontal layout manager, since a manager is bound to one
        // RecyclerView.
        adventureLayoutManager = new LinearLayoutManager(this);
        trueWordLayoutManager = new LinearLayoutManager(this);
        adventureLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        trueWordLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        adventureRecycler.setLayoutManager(adventureLayoutManager);
        trueWordRecycler.setLayoutManager(trueWordLayoutManager);
        adventureAdapter = new PunishAdapter(adventureItems);
        adventureRecycler.setAdapter(adventureAdapter);
        trueWordAdapter = new PunishAdapter(trueWordItems);
        trueWordRecycler.setAdapter(trueWordAdapter);
        //实现滑动一页的效果，并切换下一页
        SnapHelper snapHelper = new PagerSnapHelper();
        // Each list needs its own PagerSnapHelper: attaching one helper to a second list moves it
        // off the first, which then no longer pages.
        snapHelper.attachToRecyclerView(this.adventureRecycler);
        new PagerSnapHelper().attachToRecyclerView(this.trueWordRecycler);
        //左右移动点击事件
        goLeftButton.setOnClickListener(this);
        goRightButton.setOnClickListener(this);

        //添加改变框颜色点击事件
        adventureTab.setOnClickListener(this);
        trueWordTab.setOnClickListener(this);
        
        //显示第一个惩罚
        showFirstPunishNumber();
        //初始化标签显示
        updateTabs();
    }

    private void getIntentData()
    {
        // If the extra is missing, punishTotal stays 0. showFirstPunishNumber still needs a
        // non-empty list, or get(0) throws.
        punishList = getIntent().getParcelableArrayListExtra("punishList");
        if (punishList !=null) punishTotal = punishList.size();
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void onBackPressed() {
        //弹出结束游戏对话框
        showExitDialog();
    }

    @Override
    public void onClick(View view) {
        // Arrow clicks page the list chosen by selectedTab. Tab clicks change selectedTab and
        // refresh both tabs.
        int viewId = view.getId();
        if (viewId == R.id.iv_go_left)
        {
            if (selectedTab == 0)
            {
                // Away from the start, the view smooth-scrolls to the last visible position minus
                // one. Showing card 2 alone gives a target of 1, and during a swipe with cards 2
                // and 3 in view the target is 2. At position 0 it jumps straight to the last card.
                if (adventureLayoutManager.findFirstVisibleItemPosition() != 0)
                {
                    adventureRecycler.smoothScrollToPosition(adventureLayoutManager.findLastVisibleItemPosition() - 1);
                }else adventureRecycler.scrollToPosition(adventureItems.size() - 1);
            }else {
                if (trueWordLayoutManager.findFirstVisibleItemPosition() != 0)
                {
                    trueWordRecycler.smoothScrollToPosition(trueWordLayoutManager.findLastVisibleItemPosition() - 1);
                }else trueWordRecycler.scrollToPosition(trueWordItems.size() - 1);
            }
        }else if (viewId == R.id.iv_go_right)
        {
            if (selectedTab == 0)
            {
                // Before the end, the view smooth-scrolls to the first visible position plus one.
                // On the last card it jumps back to 0; with 5 cards and card 4 showing, one tap
                // returns to card 0.
                if (adventureLayoutManager.findLastVisibleItemPosition() != adventureItems.size() - 1)
                {
                    adventureRecycler.smoothScrollToPosition(adventureLayoutManager.findFirstVisibleItemPosition() + 1);
                }else adventureRecycler.scrollToPosition(0);
            }else {
                if (trueWordLayoutManager.findLastVisibleItemPosition() != trueWordItems.size() - 1)
                {
                    trueWordRecycler.smoothScrollToPosition(trueWordLayoutManager.findFirstVisibleItemPosition() + 1);
                }else trueWordRecycler.scrollToPosition(0);
            }
        }else if (viewId == R.id.cl_select_punish_adventure)
        {
            // Only visibility and the label styles change here. Each list keeps its own scroll
            // position.
            selectedTab = 0;
            updateTabs();
        }else if (viewId == R.id.cl_select_punish_true_word)
        {
            selectedTab = 1;
            updateTabs();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView()
    {
        adventureTab = findViewById(R.id.cl_select_punish_adventure);
        trueWordTab = findViewById(R.id.cl_select_punish_true_word);
        adventureLabel = findViewById(R.id.tv_adventure);
        trueWordLabel = findViewById(R.id.tv_true_word);
        adventureRecycler = findViewById(R.id.rv_punish);
        trueWordRecycler = findViewById(R.id.rv_punish_true_word);
        goLeftButton = findViewById(R.id.iv_go_left);
        goRightButton = findViewById(R.id.iv_go_right);
        punishNumberText = findViewById(R.id.tv_punish_number_show);
        finishGameText = findViewById(R.id.finish_game_tv);
        nextLayout = findViewById(R.id.rl_punish_next);
        lastCoverLayout = findViewById(R.id.rl_last_cover_menu);
        backHomeLayout = findViewById(R.id.rl_back_home);
        againLayout = findViewById(R.id.rl_against);

        //添加按压效果
        DialogHelper.addPressEffect(finishGameText);
        DialogHelper.addPressEffect(nextLayout);
        DialogHelper.addPressEffect(goLeftButton);
        DialogHelper.addPressEffect(goRightButton);
        DialogHelper.addPressEffect(backHomeLayout);
        DialogHelper.addPressEffect(againLayout);
        
        setControl();
    }

    /**
     * 设置结束游戏、下一个、返回首页、再来一局按钮的点击事件
     */
    private void setControl(){
        finishGameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseWerewolvesOfMillersHollowConstraintLayout.isFastClick()) {
                    return;
                }
                showExitDialog();
            }
        });
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseWerewolvesOfMillersHollowConstraintLayout.isFastClick()){return;}
                // currentIndex is 1-based. updateNavigation hides this button once currentIndex
                // equals punishTotal, so the get below stays in range; with 3 players, taps move
                // it to 2 and then to 3.
                currentIndex++;
                updateNavigation();
                // The shown number belongs to the player at zero-based index currentIndex − 1.
                int number = punishList.get(currentIndex - 1).getNumber();
                punishNumberText.setText(number + "号");
            }
        });
        backHomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseWerewolvesOfMillersHollowConstraintLayout.isFastClick()){return;}
                finish();
            }
        });
        againLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseWerewolvesOfMillersHollowConstraintLayout.isFastClick()){return;}
                // Same restart as the dialog's onRestart: it relaunches the main game screen with
                // isRestart true and closes this one.
                IntentBuilder.getInstance().putBoolean("isRestart",true).startActivity(PunishActivity.this, WerewolvesOfMillersHollowActivity.class);
                finish();
            }
        });
    }

    /** 点击退出按钮 或 按返回键时弹出结束游戏对话框 */
    private void showExitDialog()
    {
        //点击退出按钮弹框
        DialogHelper.showGameOverDialog(this, new DialogHelper.GameOverCallback() {
            @Override
            public void onBackHome() {
                finish();
            }

            @Override
            public void onRestart() {
                IntentBuilder.getInstance().putBoolean("isRestart",true).startActivity(PunishActivity.this, WerewolvesOfMillersHollowActivity.class);
                finish();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void showFirstPunishNumber()
    {
        // Shows the first player, whose currentIndex is 1, and sets the buttons at once. With a
        // single player the last cover appears immediately.
        int number = punishList.get(0).getNumber();
        punishNumberText.setText(number + "号");
        updateNavigation();
    }

    /**
     * All four settings depend only on whether currentIndex equals punishTotal. INVISIBLE keeps
     * the finish button's space in the layout, unlike GONE, and setEnabled(false) blocks clicks as
     * well.
     */
    private void updateNavigation()
    {
        //如果是最后一个惩罚，则屏蔽按钮点击并显示最后一个样式
        lastCoverLayout.setVisibility(punishTotal == currentIndex ? View.VISIBLE:View.GONE);
        //如果不是最后一个惩罚，则显示正常点击下一个按钮
        nextLayout.setVisibility(punishTotal != currentIndex ? View.VISIBLE:View.GONE);
        //如果是最后一个惩罚，则隐藏结束游戏按钮
        finishGameText.setVisibility(punishTotal == currentIndex ? View.INVISIBLE:View.VISIBLE);
        //如果是最后一个惩罚，则不可点击结束游戏按钮
        finishGameText.setEnabled(punishTotal != currentIndex );
    }

    /**
     * Shows exactly one of the two lists and moves the highlight background to the selected tab's
     * label.
     */
    private void updateTabs() {
        //更新 recyclerView 显示隐藏状态
        adventureRecycler.setVisibility(selectedTab == 0 ? View.VISIBLE : View.GONE);
        trueWordRecycler.setVisibility(selectedTab != 0 ? View.VISIBLE : View.GONE);
        //更新 文字字体 颜色变换
        int textColor = selectedTab == 0 ? ResourcesCompat.getColor(getResources(), R.color.color_ffffff_100, null) : ResourcesCompat.getColor(getResources(), R.color.color_ffffff_100, null);
        adventureLabel.setTextColor(textColor);
        trueWordLabel.setTextColor(textColor);
        //更新 文字字体 颜色背景切换
        if (selectedTab == 0)
        {
            // The selected label gets the highlight image, and the other label's background is
            // cleared so only one tab looks active.
            adventureLabel.setBackgroundResource(R.mipmap.ic_punish_adventure_bg_werewolves);
            trueWordLabel.setBackgroundColor(Color.TRANSPARENT);
        }else
        {
            trueWordLabel.setBackgroundResource(R.mipmap.ic_punish_adventure_bg_werewolves);
            adventureLabel.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
