/*
 * Shows the end-of-game result screen. It reads the winner text, the wolf list, the full player
 * list and the prophet's seat number from the launching intent's extras, sets banner images for
 * the winning side, and adds one circular numbered badge per wolf. Badge size, margins and text
 * sizes are scaled from the background image's measured size once layout has run. The punish
 * button passes the losing side's players to PunishActivity. The finish button and the back key
 * open a game-over dialog that either closes the screen or restarts the game.
 */
package com.raldator.werewolves_of_millers_hollow;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.raldator.en.bafenyilib.base.BFYBaseActivity;
import com.raldator.werewolves_of_millers_hollow.bean.PlayerBean;

import app.dialog.DialogHelper;
import app.dialog.IntentBuilder;

import java.util.ArrayList;
import java.util.List;

public class GameSuccessActivity extends BFYBaseActivity {

    private TextView idText, wolfTitleText, prophetText, finishGameText;

    /**
     * Winner text from the "id" extra. It is compared with the two win strings to pick the banner
     * images and the players to punish.
     */
    private String winner;
    private ImageView bgImage, winLeftImage, winRightImage;

    private LinearLayout topLayout, bottomLayout, punishLayout;

    /**
     * Measured size of the background image in px. Both stay 0 until the runnable posted in
     * initData runs.
     */
    private int width,height;
    //狼人数量
    private int wolfNum = 0;

    private List<PlayerBean> wolfList, allPlayerList;

    /**
     * Side length in px of each square number badge, derived from width times itemRatio.
     */
    private int itemSize;

    /**
     * textScale turns itemSize into a text size in sp, and itemRatio is the badge width as a share
     * of the background width.
     */
    private float textScale,itemRatio;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_game_success_werewolves;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // Views must be bound before getIntentData writes text and images into them, and initData
        // relies on the lists that getIntentData reads.
        initView();
        getIntentData();
        initData();

    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Fills winner, wolfNum, wolfList and allPlayerList, and sets the winner and prophet texts.
     * Any exception, such as a null winner on equals, stops reading the remaining extras, so
     * wolfList stays null and initData adds no badges.
     */
    private void getIntentData(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            try {
                winner = bundle.getString("id");
                idText.setText(winner);
                Log.e("adasda",""+ winner);
                // A winner text matching neither win string keeps the layout's own banner images.
                if (winner.equals("平民胜利"))
                {
                    winLeftImage.setImageResource(R.mipmap.ic_game_success_title_start_icon_werewolves);
                    winRightImage.setImageResource(R.mipmap.ic_game_success_title_end_icon_werewolves);
                }
                if (winner.equals("狼人胜利"))
                {
                    winLeftImage.setImageResource(R.mipmap.ic_bg_win_blue_left);
                    winRightImage.setImageResource(R.mipmap.ic_bg_win_blue_right);
                }
                // Bundle.getInt returns 0 for a missing key, so a missing count adds no badges
                // even when wolfList is filled.
                wolfNum = bundle.getInt("wolfNum");
                wolfList = bundle.getParcelableArrayList("wolfList");
                allPlayerList = bundle.getParcelableArrayList("allPlayerList");

                int prophetNumber = bundle.getInt("prophetPosition");
                //本局预言家
                prophetText.setText("本局预言家：" + prophetNumber + "号");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Posting to bgImage delays the sizing until the view has been measured; read any earlier, the
     * measured width and height would still be 0.
     */
    private void initData(){
        // Without a wolf list, no badges are added and none of the title, number-row or prophet
        // margins are scaled.
        if (wolfList == null) return;
        //判断布局是否创建完成后 再获取宽高数据
        bgImage.post(new Runnable() {
            @Override
            public void run() {
                //获取当前背景 图片的宽度和高度
                width = bgImage.getMeasuredWidth();
                // With a 1080 × 1920 background, the title top margin is (int)(1920 × 0.12868632)
                // = 247 px, the number row margin is 118 px, itemSize is (int)(1080 × 0.23648648)
                // = 255 px and badge text is 25.5 sp. updateProphetText must run after itemSize is
                // set because its text size uses it.
                height = bgImage.getMeasuredHeight();
                //调整头部标题距顶的距离
                adjustWolfTitleMargin();
                //调整数字一行距顶的距离
                adjustTopLayoutMargin();
                //固定数字和背景宽度的比例
                itemRatio = 0.23648648f;
                //根据背景图片的宽度 和 上比例计算 该设置数字控件的宽
                itemSize = (int) (width * itemRatio);
                //字号占数字框尺寸的比例（让所有尺寸联动）
                textScale = 0.1f;
                //调整 预言家字体距底的距离和字体大小
                updateProphetText();
                //数字尺寸 = itemSize 保持比例不变
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                //每个数字右侧带 8dp 边距
                layoutParams.setMarginEnd(dpToPx(8));
                //开始添加狼人编号
                if (wolfNum >= 3) {
                    //如果狼人数不少于3人，则将数据分两排显示
                    for (int i = 0; i < 3; i++) {
                        // The first two badges share one params object with an 8dp end margin, and
                        // the third gets fresh params with no margin. wolfList must hold at least
                        // wolfNum entries, or get throws.
                        if (i == 2) {
                            //第三个数字的右侧边距设置为0dp
                            layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                            layoutParams.setMarginEnd(0);
                        }
                        //创建控件 通过 数字id +  号 拼接
                        TextView textView = createNumberView(wolfList.get(i).getNumber() + "号");
                        textView.setLayoutParams(layoutParams);
                        topLayout.addView(textView);
                    }
                    //第二排重新创建布局参数
                    layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                    // The second row holds wolfNum − 3 badges read from wolfList starting at index
                    // 3. With 4 wolves it holds one badge with no margin.
                    for (int i = 0; i < wolfNum - 3; i++) {
                        // With 5 wolves, the 8dp params created at i == 0 are reused for i == 1,
                        // so both second-row badges carry the margin. With 6 or more, the fresh
                        // params have no margin.
                        if (wolfNum == 5) {
                            if (i == 0) {
                                //第二排有两个数字时，给数字设置 8dp 右边距
                                layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                                layoutParams.setMarginEnd(dpToPx(8));
                            }
                        }
                        TextView textView = createNumberView(wolfList.get(i + 3).getNumber() + "号");
                        textView.setLayoutParams(layoutParams);
                        bottomLayout.addView(textView);
                    }
                } else {
                    //否则狼人一排显示即可，循环数字 并且设置到对应的父布局集合中
                    layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                    // One or two wolves fit in the top row, and 0 adds nothing.
                    for (int i = 0; i < wolfNum; i++) {
                        // With two wolves, both badges share the 8dp params made at i == 0. A lone
                        // wolf keeps the plain params.
                        if (wolfNum > 1) {
                            if (i == 0) {
                                //多个数字时，给数字设置 8dp 右边距
                                layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                                layoutParams.setMarginEnd(dpToPx(8));
                            }
                        }
                        TextView textView = createNumberView(wolfList.get(i).getNumber() + "号");
                        textView.setLayoutParams(layoutParams);
                        topLayout.addView(textView);
                    }
                }
            }
        });
    }

    private void initView()
    {
        idText = findViewById(R.id.show_id_tv);
        bgImage = findViewById(R.id.bg_iv);
        wolfTitleText = findViewById(R.id.wolf_title_tv);
        topLayout = findViewById(R.id.ll_top);
        bottomLayout = findViewById(R.id.ll_bottom);
        prophetText = findViewById(R.id.show_prophet_tv);
        finishGameText = findViewById(R.id.finish_game_tv);
        punishLayout = findViewById(R.id.punish_ll);
        winLeftImage = findViewById(R.id.iv_win_left);
        winRightImage = findViewById(R.id.iv_win_right);

        //添加按压效果
        DialogHelper.addPressEffect(finishGameText);
        DialogHelper.addPressEffect(punishLayout);

        // Handlers are attached inside initView, so clicks can arrive before the badges exist.
        setControl();
    }

    /**
     * 设置结束游戏和惩罚按钮的点击事件
     */
    private void setControl(){
        finishGameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps in quick succession are dropped, so only one dialog opens.
                if (DialogHelper.isRapidClick()) {
                    return;
                }
                showExitDialog();
            }
        });
        punishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToPunish();
            }
        });
    }

    private void goToPunish()
    {
        // The list sent is built by getWinnerPlayers. finish() removes this screen, so back from
        // PunishActivity does not return here.
        IntentBuilder.getInstance().putPlayerList("punishList", getWinnerPlayers()).startActivity(this,PunishActivity.class);
        finish();
    }

    /**
     * 按背景高度的比例设置 数字布局 距离顶部的高度
     */
    private void adjustTopLayoutMargin() {
        //获取数字布局的布局参数
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) topLayout.getLayoutParams();
        //按背景图片高度的比例设置距顶距离
        lp.topMargin = (int) (height * 0.061662197f);
        // Setting the params again applies the changed margin. Changing the object alone would not
        // request a new layout.
        topLayout.setLayoutParams(lp);
    }

    /**
     * 按背景高度的比例设置 狼人标题 距离顶部的高度
     */
    private void adjustWolfTitleMargin() {
        //获取标题控件的布局参数
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) wolfTitleText.getLayoutParams();
        //按背景图片高度的比例设置距顶距离
        lp.topMargin = (int) (height * 0.12868632f);
        wolfTitleText.setLayoutParams(lp);
    }

    /**
     * 按背景高度的比例设置预言家字体距底的高度
     */
    private void updateProphetText() {
        //获取预言家控件的布局参数
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) prophetText.getLayoutParams();
        //按背景图片高度的比例设置距底距离
        lp.bottomMargin = (int) (height * 0.1313673f);
        prophetText.setLayoutParams(lp);
        //设置字体的大小为 数字框尺寸 * textScale + 2sp
        prophetText.setTextSize(textScale * itemSize + 2);
    }

    /**
     * Returns the losing side. When wolves win it collects every non-wolf card, and otherwise it
     * collects every wolf card, including when winner matches neither win string.
     */
    private ArrayList<PlayerBean> getWinnerPlayers()
    {
        //获取获胜方的身份
        String winnerRole = winner.equals("狼人胜利")?"狼人":"平民";
        ArrayList<PlayerBean> playerBeanArrayList = new ArrayList<>();
        for (int i = 0; i < allPlayerList.size(); i++) {
            PlayerBean bean = allPlayerList.get(i);
            //取出每个卡牌的身份
            String cardRole = bean.getRole();
            if (winnerRole.equals("平民"))
            {
                if (cardRole.equals("狼人"))playerBeanArrayList.add(bean);
            }else {
                if (!cardRole.equals("狼人"))playerBeanArrayList.add(bean);
            }
        }
        return playerBeanArrayList;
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
                // Relaunches the main game screen with isRestart set to true and then closes this
                // screen.
                IntentBuilder.getInstance().putBoolean("isRestart",true).startActivity(GameSuccessActivity.this, WerewolvesOfMillersHollowActivity.class);
                finish();
            }
        });
    }

    /**
     * 创建一个数字框 TextView
     * @param str 数字 + ‘号’
     * @return 数字框
     */
    private TextView createNumberView(String str) {
        // Text size is set in sp from textScale × itemSize; for an itemSize of 255 that gives 25.5
        // sp, and the badge keeps its size from the params set by the caller.
        TextView textView = new TextView(this);
        textView.setTextColor(Color.WHITE);
        //设置字号和 尺寸同步比例关系 textScale倍
        textView.setTextSize(textScale * itemSize);
        textView.setText(str);
        textView.setTypeface(ResourcesCompat.getFont(this, R.font.youshebiaotihei));
        //去掉上下多余的内边距
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER);

        //设置狼人数值背景资源文件
        textView.setBackgroundResource(R.drawable.shape_circle_bg_werewolves);

        return textView;
    }

    /**单位转换*/
    private int dpToPx(int i) {
        // Casting to int truncates the px value, so 8dp at a density of 2.75 becomes 22 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, getResources().getDisplayMetrics());
    }
}
