/*
 * Builds the game's modal AnyLayer dialogs: identity reveal, game over, per-player identity check,
 * night kill or check confirmation, last words with a 60-second countdown, and vote confirmation.
 * Every dialog blocks outside touches and the back key, zooms in and out over 200 ms, and hands
 * results back through the nested callback interfaces; most confirm buttons pass through
 * isRapidClick, a 500 ms debounce shared by all dialogs. The countdown is static state:
 * startCountdown posts a delayed message to timerHandler, and each message decrements countdown
 * and updates timeView. At zero it resets, calls talkEndCallback and dismisses currentDialog.
 * showLastTalkDialog must record the activity, callback, timeView and talkButton before the timer
 * runs, and a lifecycle callback stops the timer if that activity is destroyed.
 */
package app.dialog;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.callback.ActivityLifecycleAdapter;
import app.ui.adapter.PlayerAdapter;

import com.raldator.werewolves_of_millers_hollow.GameActivity;
import com.raldator.werewolves_of_millers_hollow.R;
import com.raldator.werewolves_of_millers_hollow.bean.PlayerBean;

import java.util.List;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * 弹窗辅助工具类
 */
public class DialogHelper {
    /**
     * Layer of the last-words dialog, stored in showLastTalkDialog so the timer handler can
     * dismiss it when the countdown runs out.
     */
    public static AnyLayer currentDialog;
    /**
     * Countdown label of the last-words dialog; the handler writes to it on every tick, so it must
     * be set before the first tick fires.
     */
    public static TextView timeView;
    @SuppressLint("StaticFieldLeak")
    public static Activity currentActivity;
    /**
     * Seconds left; resetCountdown restores 60. The first tick shows "59s" and the sixtieth shows
     * "0s" and ends the talk, so it lasts about 60 seconds.
     */
    public static int countdown = 60; // 倒计时60秒
    /**
     * Message code for countdown ticks; removeMessages uses it so that only pending ticks are
     * cancelled.
     */
    private static final int TIMER_MESSAGE = 34;
    // 计时完成回调接口
    public interface TalkEndCallback {
        /**
         * Called both when the countdown reaches zero and when the player ends the talk by hand.
         */
        void onTalkEnd();
    }

    // 当前使用的回调
    public static TalkEndCallback talkEndCallback;
    // 全局单例的生命周期回调 - 处理Activity销毁
    public static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleAdapter() {
        // Reacts only when the destroyed activity is the one recorded by showLastTalkDialog; other
        // activities pass through untouched.
        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // 如果当前弹窗的Activity被销毁，停止计时
            if (activity == getCurrentActivity() && getTimerHandler() != null) {
                // Cancels the pending tick so that it does not fire later and write to the
                // destroyed activity's countdown label.
                stopCountdown();
                // The callback removes itself and forgets the activity, so the next
                // showLastTalkDialog starts from a fresh registration.
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                currentActivity = null;
            }
        }
    };
    // 全局单例的Handler - 处理倒计时逻辑
    @SuppressLint("HandlerLeak")
    public static Handler timerHandler = new Handler() {
        // Handles one tick per second: it decrements, shows the new value, then either schedules
        // the next tick or ends the talk.
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Ignores any message that is not a countdown tick.
            if (msg.what == TIMER_MESSAGE) {
                // Decrements before displaying, so the label shows the time left after this
                // second, starting with "59s".
                countdown--;
                getTimeView().setText(countdown + "s");

                // While time remains, startCountdown queues the next tick one second later; it
                // clears any pending tick first, so only one is ever queued.
                if (countdown > 0) {
                    startCountdown();
                } else {
                    // 倒计时结束
                    stopCountdown();
                    // 调用回调
                    if (getTalkEndCallback() != null) {
                        // The callback runs before the dialog closes, so it sees the layer still
                        // shown.
                        getTalkEndCallback().onTalkEnd();
                    }
                    // 关闭弹窗
                    if (getCurrentDialog() != null) {
                        // Dismissing fires the dialog's onDismissed listener, which unregisters
                        // the lifecycle callback.
                        getCurrentDialog().dismiss();
                    }
                }
            }
        }
    };
    /**
     * The last-words confirm button; its background and text change when the talk starts.
     */
    public static TextView talkButton;
    /**
     * Time of the last accepted click; rejected clicks do not update it, so the 500 ms window
     * counts from the last accepted click.
     */
    public static long lastClickTime;
    /**
     * True from startCountdown until resetCountdown; it decides whether the talk button starts or
     * ends the talk.
     */
    public static boolean talking;

    // 外部接口：停止倒计时
    public static void stopCountdown() {
        // Ending and resetting are the same step: talking is cleared, countdown goes back to 60
        // and any pending tick is removed.
        resetCountdown();
    }


    // 获取当前回调
    public static TalkEndCallback getTalkEndCallback() {
        return talkEndCallback;
    }

    // 获取当前弹窗
    public static AnyLayer getCurrentDialog() {
        return currentDialog;
    }

    // 获取当前Activity
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    // 获取Handler实例
    public static Handler getTimerHandler() {
        return timerHandler;
    }

    // 获取生命周期回调实例
    public static Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    public static boolean isTalking() {
        // Reflects whether a countdown is running, not whether a dialog is visible.
        return talking;
    }

    public static TextView getTalkButton() {
        return talkButton;
    }

    // 防止快速点击
    public static synchronized boolean isRapidClick() {
        // Uses wall-clock milliseconds, so the gap is measured in real time between clicks.
        long currentTime = System.currentTimeMillis();
        // 如果两次点击时间间隔小于500ms，视为快速点击
        if (Math.abs(currentTime - lastClickTime) < 500) {
            return true;
        }
        // Only an accepted click moves the window forward.
        lastClickTime = currentTime;
        return false;
    }

    // 启动计时
    public static void startCountdown() {
        Log.e("TAG", "sendHandlerMessage: ------->");
        // Removing first keeps at most one tick queued, so calling this twice does not make the
        // countdown run at double speed.
        getTimerHandler().removeMessages(TIMER_MESSAGE);
        // Set before the tick is queued, so the talk button's next press ends the talk instead of
        // restarting it.
        talking = true;
        // The one-second delay sets the countdown pace; each tick calls back here until countdown
        // reaches zero.
        getTimerHandler().sendEmptyMessageDelayed(TIMER_MESSAGE, 1000);
    }

    // 重置计时
    public static void resetCountdown() {
        talking = false;
        // Restoring 60 here means the next last-words dialog starts a full minute even if this one
        // ended early.
        countdown = 60;
        // Drops a tick already queued, so the countdown stops at once rather than one second
        // later.
        getTimerHandler().removeMessages(TIMER_MESSAGE);
    }

    // 获取频繁变化的view
    public static TextView getTimeView() {
        return timeView;
    }

    public static TextView setTalkButton(TextView tv) {
        // Returns the stored view so the call can be used in an expression.
        talkButton = tv;
        return talkButton;
    }

    public static TextView setTimeView(TextView tv) {
        timeView = tv;
        return timeView;
    }

    // 展示身份
    public static void showIdentity(Activity context, PlayerBean playerBean, int selectIndex, IdentityCallback callback) {
        // Delegates directly; the dialog is the same one showIdentityDialog builds.
        showIdentityDialog(context, playerBean, selectIndex, callback);
    }

    // 添加按压效果
    public static void addPressEffect(View view) {
        // setOnTouchListener replaces any touch listener already on the view, so only one press
        // effect applies at a time.
        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下时缩小
                        v.animate().scaleX(0.92f).scaleY(0.92f).setDuration(50).start();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 松开时恢复
                        v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
                        break;
                }
                // Returning false leaves the touch unconsumed, so the view's click handling still
                // runs.
                return false;
            }
        });
    }

    // 添加按压效果 - 带延迟恢复
    public static void addDelayedPressEffect(View view) {
        // Same shrink on press, but it also restores after 500 ms even if the finger is still
        // down.
        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View touched, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下时缩小
                        touched.animate().scaleX(0.92f).scaleY(0.92f).setDuration(50).start();
                        // 创建Handler延迟恢复
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 确保view仍然存在
                                if (touched != null) {
                                    // 恢复到原始大小
                                    touched.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
                                }
                            }
                        }, 500);
                        break;
                    case MotionEvent.ACTION_UP:
                        // 松开时恢复
                        touched.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
                        break;
                }
                // Returns false so clicks still reach the view.
                return false;
            }
        });
    }

    // 显示身份卡弹窗
    public static void showIdentityDialog(Activity context, PlayerBean playerBean, int selectIndex, IdentityCallback callback) {
        // Confirming calls callback with selectIndex and closes the dialog; a rapid click does
        // neither.
        AnyLayer.with(context)
                .contentView(R.layout.dialog_show_id_werewolves)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(context, R.color.color_000000_100))
                .gravity(Gravity.CENTER)
                .defaultContentAnimDuration(200)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        // Zooms the content in on show; defaultContentAnimDuration sets it to 200
                        // ms.
                        return AnimHelper.createZoomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createZoomOutAnim(target);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        TextView numberTv = anyLayer.getView(R.id.number_tv);
                        TextView idTv = anyLayer.getView(R.id.id_tv);
                        TextView okTv = anyLayer.getView(R.id.ok_tv);

                        // Player number 3 gives "3号玩家身份"; the role text comes straight from the
                        // bean.
                        numberTv.setText(playerBean.getNumber() + "号玩家身份");
                        idTv.setText(playerBean.getRole());
                        // The button label is fixed here and does not come from the layout.
                        okTv.setText("进入白天");
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    // A second binder runs on the same layer to add the press effect to the
                    // confirm button.
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        TextView okTv = anyLayer.getView(R.id.ok_tv);
                        // 添加按压效果
                        addPressEffect(okTv);
                    }
                })
                .onClick(R.id.ok_tv, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        // A click within 500 ms of the last accepted one is dropped without
                        // closing the dialog.
                        if (isRapidClick()) {
                            return;
                        }
                        // 点击确认进入白天
                        if (callback != null) {
                            // Returns the same index the caller passed in, so the caller knows
                            // which player was confirmed.
                            callback.onIdentityConfirmed(selectIndex);
                        }
                        // Dismisses after the callback, so a null callback still closes the
                        // dialog.
                        anyLayer.dismiss();
                    }
                })
                .show();
    }

    // 显示游戏结束弹窗
    public static void showGameOverDialog(Activity currentActivity, GameOverCallback callback) {
        // Three buttons all close the dialog; back-home and restart also call the matching
        // callback method.
        AnyLayer.with(currentActivity)
                .contentView(R.layout.dialog_finish_game_werewolves)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(currentActivity, R.color.color_000000_100))
                .gravity(Gravity.CENTER)
                .defaultContentAnimDuration(200)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createZoomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createZoomOutAnim(target);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        TextView backHomeTv = anyLayer.getView(R.id.back_home_tv);
                        TextView restartTv = anyLayer.getView(R.id.restart_tv);
                        // The close icon gets the press effect too, though it only dismisses.
                        ImageView closeIv = anyLayer.getView(R.id.close_iv);

                        // 添加按压效果
                        addPressEffect(backHomeTv);
                        addPressEffect(restartTv);
                        addPressEffect(closeIv);
                    }
                })
                .onClickToDismiss(R.id.back_home_tv, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        // With a null callback the button just closes the dialog.
                        if (callback == null) return;
                        // 返回主菜单
                        callback.onBackHome();
                    }
                })
                .onClickToDismiss(R.id.restart_tv, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        // Like back-home, a null callback leaves only the dismiss.
                        if (callback == null) return;
                        // 重新开始
                        callback.onRestart();
                    }
                })
                .onClickToDismiss(R.id.close_iv)
                .show();
    }

    // 玩家身份卡弹窗
    public static void showPlayerIdConfirm(
            Activity currentActivity,
            PlayerAdapter playerAdapter,
            List<PlayerBean> players,
            int selectIndex, CompletionCallback callback) {

        // Shows the role of players[selectIndex]; confirming marks that player as seen, refreshes
        // the adapter, and calls onComplete once the adapter reports that every player is
        // revealed. selectIndex must be a valid index into players.
        AnyLayer.with(currentActivity)
                .contentView(R.layout.dialog_show_id_werewolves)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(currentActivity, R.color.color_000000_100))
                .gravity(Gravity.CENTER)
                .defaultContentAnimDuration(200)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createZoomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createZoomOutAnim(target);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        TextView numberTv = anyLayer.getView(R.id.number_tv);
                        TextView idTv = anyLayer.getView(R.id.id_tv);

                        // Reads the player at bind time, so the dialog shows the list's contents
                        // as they are when it opens.
                        PlayerBean player = players.get(selectIndex);
                        // Player number 5 gives "5号".
                        numberTv.setText(player.getNumber() + "号");
                        idTv.setText(player.getRole());
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        TextView okTv = anyLayer.getView(R.id.ok_tv);
                        // 添加按压效果
                        addPressEffect(okTv);
                    }
                })
                .onClick(R.id.ok_tv, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        // A rapid second click is ignored, so the same player cannot be marked
                        // twice by a double tap.
                        if (isRapidClick()) return;
                        // Closes first, so the list update and callback run after the dialog
                        // starts leaving.
                        anyLayer.dismiss();
                        PlayerBean player = players.get(selectIndex);
                        // The mark must be set before setPlayers so the adapter sees it when
                        // checking isAllRevealed.
                        player.setIdentity(1); // 标记已查看身份
                        // Hands the same list back to the adapter so it reflects the new mark.
                        playerAdapter.setPlayers(players);

                        // 检查是否所有玩家都看完了身份
                        if (playerAdapter.isAllRevealed()) {
                            // With no callback, revealing the last player only updates the
                            // adapter.
                            if (callback == null) return;
                            callback.onComplete();
                        }
                    }
                })
                .show();
    }

    // 显示确认选择弹窗
    public static void showSureSelectDialog(Activity currentActivity, List<PlayerBean> players, int selectIndex, boolean isWerewolf, SelectionListener selectionListener, IdentityCallback identityCallback) {
        // isWerewolf picks the kill wording and KillCallback; otherwise check wording, identity
        // dialog and CheckCallback.
        AnyLayer.with(currentActivity)
                .contentView(R.layout.dialog_sure_selected_werewolves)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(currentActivity, R.color.color_000000_100))
                .gravity(Gravity.CENTER)
                .defaultContentAnimDuration(200)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createZoomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createZoomOutAnim(target);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        TextView sureTitleTv = anyLayer.getView(R.id.sure_title_tv);
                        // selectIndex must be a valid index into players; the number shown is the
                        // player's number, not the index.
                        PlayerBean player = players.get(selectIndex);
                        int playerNumber = player.getNumber();

                        String wolfText = "狼人本轮杀掉" + playerNumber + "号";
                        String prophetText = "预言家查验" + playerNumber + "号？";
                        // Player number 4 gives "狼人本轮杀掉4号" for werewolves and "预言家查验4号？"
                        // otherwise.
                        sureTitleTv.setText(isWerewolf ? wolfText : prophetText);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        TextView cancelTv = anyLayer.getView(R.id.cancel_tv);
                        TextView sureTv = anyLayer.getView(R.id.sure_tv);

                        // 添加按压效果
                        addPressEffect(sureTv);
                        // Cancel has the press effect but no rapid-click guard; it only dismisses.
                        addPressEffect(cancelTv);
                    }
                })
                .onClickToDismiss(R.id.cancel_tv)
                .onClick(R.id.sure_tv, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        // A rapid click leaves the dialog open and triggers nothing.
                        if (isRapidClick()) {
                            return;
                        }
                        anyLayer.dismiss();

                        // Fetched for the seer branch, which passes it to the identity dialog.
                        PlayerBean player = players.get(selectIndex);
                        if (isWerewolf) {
                            // The kill reaches the listener only if it implements KillCallback;
                            // any other listener gets nothing.
                            if (selectionListener instanceof KillCallback) {
                                KillCallback callback = (KillCallback) selectionListener;
                                // Receives the list index, not the player number.
                                callback.onKillPlayer(selectIndex);
                            }
                        } else {
                            // The identity dialog opens before onCheckPlayer runs;
                            // identityCallback gets selectIndex later, when that dialog is
                            // confirmed.
                            showIdentity(currentActivity, player, selectIndex, identityCallback);
                            // As in the kill branch, only a CheckCallback listener is told.
                            if (selectionListener instanceof CheckCallback) {
                                CheckCallback callback = (CheckCallback) selectionListener;
                                callback.onCheckPlayer(selectIndex);
                            }
                        }
                    }
                })
                .show();
    }

    // 显示最后发言弹窗
    public static void showLastTalkDialog(Activity currentActivity, PlayerBean player, TalkEndCallback callback) {
        // With no activity it returns before touching any static state, so the previous callback
        // and views stay as they were.
        if (currentActivity == null) return;

        // 设置回调
        talkEndCallback = callback;
        // 记录当前Activity用于生命周期监听
        DialogHelper.currentActivity = currentActivity;

        // Stored before building so the timer handler can dismiss this layer on timeout.
        currentDialog = AnyLayer.with(currentActivity);
        currentDialog.contentView(R.layout.dialog_player_last_talk_werewolves)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(currentActivity, R.color.color_000000_100))
                .gravity(Gravity.CENTER)
                .defaultContentAnimDuration(200)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createZoomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createZoomOutAnim(target);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        // 注册生命周期回调，监听页面销毁
                        getCurrentActivity().getApplication().registerActivityLifecycleCallbacks(getLifecycleCallbacks());

                        // The lifecycle callback is registered in this binder, when the layer
                        // binds its views, not when the method is called.
                        TextView numberTv = anyLayer.getView(R.id.number_tv);
                        // Player number 7 gives "7号玩家发表遗言".
                        numberTv.setText(player.getNumber() + "号玩家发表遗言");

                        // Publishes the label to the timer handler; ticks write to whichever view
                        // was stored last.
                        setTimeView(anyLayer.getView(R.id.time_tv));
                        // Stored so the click handler can restyle the button after binding.
                        setTalkButton(anyLayer.getView(R.id.ok_tv));
                    }
                })
                .onClick(R.id.finish_game_tv, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        // Debounced like the other confirm buttons, so a double tap opens the exit
                        // dialog once.
                        if (isRapidClick()) return;

                        // The cast requires the activity passed to showLastTalkDialog to be a
                        // GameActivity.
                        GameActivity gameActivity = (GameActivity) DialogHelper.currentActivity;
                        gameActivity.showExitDialog();
                    }
                })
                .onClick(R.id.ok_tv, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        if (isRapidClick()) return;

                        // The first press starts the talk and the second ends it; talking tells
                        // the two apart.
                        if (!isTalking()) {
                            // 开始计时
                            getTalkButton().setBackgroundResource(R.mipmap.ic_talking_bg_werewolves);
                            // Relabels the button so the next press reads as ending the talk.
                            getTalkButton().setText("结束遗言");
                            // Starts the 60-second countdown; the first tick arrives one second
                            // later.
                            startCountdown();
                        } else {
                            // 手动结束计时，关闭弹窗
                            stopCountdown();
                            if (getTalkEndCallback() != null) {
                                getTalkEndCallback().onTalkEnd();
                            }
                            // Dismissing triggers onDismissed, which unregisters the lifecycle
                            // callback.
                            anyLayer.dismiss();
                        }
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        TextView finishGameTv = anyLayer.getView(R.id.finish_game_tv);
                        // Both buttons get the press effect; this binder is added after the click
                        // handlers but runs on the same layer.
                        TextView okTv = anyLayer.getView(R.id.ok_tv);

                        // 添加按压效果
                        addPressEffect(okTv);
                        addPressEffect(finishGameTv);
                    }
                })
                .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissing(AnyLayer anyLayer) {
                    }

                    // Runs however the dialog closes, by timeout or by hand, so the lifecycle
                    // callback is always removed with it.
                    @Override
                    public void onDismissed(AnyLayer anyLayer) {
                        // 移除生命周期回调，避免内存泄漏
                        getCurrentActivity().getApplication().unregisterActivityLifecycleCallbacks(getLifecycleCallbacks());
                    }
                })
                .show();

    }

    // 显示投票弹窗
    public static void showVoteDialog(Activity currentActivity, PlayerBean currentVotePlayer, VoteCallback callback) {
        // The same layout as the night selection dialog, reused for voting: cancel only closes,
        // and confirm calls onVoteConfirmed then closes.
        AnyLayer.with(currentActivity)
                .contentView(R.layout.dialog_sure_selected_werewolves)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(currentActivity, R.color.color_000000_100))
                .gravity(Gravity.CENTER)
                .defaultContentAnimDuration(200)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createZoomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createZoomOutAnim(target);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        TextView sureTitleTv = anyLayer.getView(R.id.sure_title_tv);
                        // Player number 2 gives "投票出局2号".
                        sureTitleTv.setText("投票出局" + currentVotePlayer.getNumber() + "号");
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        TextView cancelTv = anyLayer.getView(R.id.cancel_tv);
                        TextView sureTv = anyLayer.getView(R.id.sure_tv);

                        // 添加按压效果
                        addPressEffect(cancelTv);
                        addPressEffect(sureTv);
                    }
                })
                .onClickToDismiss(R.id.cancel_tv)
                .onClick(R.id.sure_tv, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        // A rapid click keeps the dialog open and skips the callback.
                        if (isRapidClick()) return;
                        // A null callback still lets the dialog close.
                        if (callback != null) {
                            callback.onVoteConfirmed();
                        }
                        anyLayer.dismiss();
                    }
                })
                .show();
    }

    // 身份确认回调接口
    public interface IdentityCallback {
        /**
         * Receives the index passed to showIdentityDialog, unchanged.
         */
        void onIdentityConfirmed(int selectIndex);
    }

    // 游戏结束回调接口
    public interface GameOverCallback {
        /**
         * Called from the back-home button as the game-over dialog closes.
         */
        void onBackHome();

        /**
         * Called from the restart button as the game-over dialog closes.
         */
        void onRestart();
    }

    // 暗夜行动回调接口
    public interface SelectionListener {
    }

    // 狼人回调接口
    public interface KillCallback extends SelectionListener {
        /**
         * Gets the index into the players list given to showSureSelectDialog.
         */
        void onKillPlayer(int selectIndex);
    }

    // 预言家回调接口
    public interface CheckCallback extends SelectionListener {
        /**
         * Called after the identity dialog for the checked player has been shown.
         */
        void onCheckPlayer(int selectIndex);
    }

    // 完成回调接口
    public interface CompletionCallback {
        /**
         * Called after a confirm when the adapter reports every player revealed; a later confirm
         * may call it again.
         */
        void onComplete();
    }

    // 投票回调接口
    public interface VoteCallback {
        /**
         * Takes no arguments; the caller already knows which player was put to the vote.
         */
        void onVoteConfirmed();
    }
}
