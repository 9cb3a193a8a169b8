/*
 * Compound view with minus and plus buttons around an editable number, keeping currentNumber
 * between minNumber and maxNumber. Button taps and typed digits both pass through clampNumber,
 * which fires the over-max or over-min callback when it has to pull a value back. They then pass
 * through updateText, which rewrites the field with the text watcher detached and reports the
 * number to the change listener. Empty text or "1" takes a separate path: it sets the number to 6
 * and calls the empty listener without rewriting the field.
 */
package com.raldator.werewolves_of_millers_hollow.view;

import android.content.Context;
import android.text.Selection;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.raldator.werewolves_of_millers_hollow.R;

import app.callback.EmptyTextWatcher;
import app.dialog.DialogHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberSelectorView extends LinearLayout{

    /**
     * Set only while a button click is handled; the watcher ignores text changes while it is true.
     */
    public boolean updating = false;
    public int maxNumber = 15, minNumber = 6, currentNumber = 6;//数字选择器中的最大值、最小值、当前值
    public OnValueIsEmptyListener valueIsEmptyListener = null;//文本内容为空监听
    public OnNumberChangeListener numberChangeListener = null;//当前数值改变监听
    public OnNumberOverMaxListener overMaxListener = null;//数字超出最大值回调监听
    public OnNumberOverMinListener overMinListener = null;//数字超出最小值回调监听

    //文本内容改变监听器
    public EmptyTextWatcher textWatcher;

    public ImageView decreaseIv;//减按钮
    public ImageView increaseIv;//加按钮
    public EditText inputEdt;

    public NumberSelectorView(Context context) {
        this(context, null);
    }

    public NumberSelectorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run first, because bindListeners attaches listeners to the views it looks up.
     */
    public NumberSelectorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        bindListeners();
    }

    //region 操作接口
    public class ButtonClickListener implements OnClickListener {
        /**
         * Holds the stepped value before clamping; each button gets its own instance.
         */
        public int temp = 0;

        @Override
        public void onClick(View view) {
            updating = true;
            temp = 0;
            int id = view.getId();
            if (id == R.id.decrease_iv) {
                temp = --currentNumber;
            } else if (id == R.id.increase_iv) {
                temp = ++currentNumber;
            }
            // The pre-increment changes currentNumber before clamping. Example: 15 + 1 = 16, which
            // clampNumber turns back into 15 while firing the over-max callback.
            currentNumber = clampNumber(temp);
            updateText();
            updating = false;
        }
    }

    public interface OnNumberChangeListener {
        void onNumberChange(int currentNumber);
    }

    public interface OnValueIsEmptyListener {
        void onValueIsEmpty();
    }

    public interface OnNumberOverMaxListener {
        void onNumberOverMax(int maxNumber);
    }

    public interface OnNumberOverMinListener {
        void onNumberOverMin(int minNumber);
    }
    //endregion

    //region Public Methods
    public int getCurrentNumber() {
        return currentNumber;
    }

    /**
     * Stores the value without clamping, so whatever the caller passes is shown. The change
     * listener is still notified.
     */
    public void setCurrentNumber(int currentNumber) {
        this.currentNumber = currentNumber;
        updateText();
    }

    /**
     * 设置当前数值异动监听
     *
     * @param onNumberChangeListener
     */
    public void setOnNumberChangeListener(OnNumberChangeListener onNumberChangeListener) {
        this.numberChangeListener = onNumberChangeListener;
    }

    /**
     * 设置当前数值超出最大值回调监听器
     *
     * @param onNumberOverMaxListener
     */
    public void setOnNumberOverMaxCallBack(OnNumberOverMaxListener onNumberOverMaxListener) {
        this.overMaxListener = onNumberOverMaxListener;
    }

    /**
     * 设置当前数值超出最小值回调监听器
     *
     * @param onNumberOverMinListener
     */
    public void setOnNumberOverMinCallBack(OnNumberOverMinListener onNumberOverMinListener) {
        this.overMinListener = onNumberOverMinListener;
    }

    /**
     * 设置文本为空或为"1"时的监听器
     */
    public void setOnValueIsEmptyListener(OnValueIsEmptyListener onValueIsEmptyListener) {
        this.valueIsEmptyListener = onValueIsEmptyListener;
    }
    //endregion

    //region Private Methods

    public final void updateText() {
        // Detaching the watcher keeps setText from re-entering onTextChanged, which calls
        // updateText itself.
        inputEdt.removeTextChangedListener(textWatcher);
        inputEdt.setText(String.valueOf(currentNumber));
        inputEdt.addTextChangedListener(textWatcher);
        Log.e("hhdsuyha", "111111111"+currentNumber);
        if (numberChangeListener != null) {
            Log.e("hhdsuyha", ""+currentNumber);

            //调用监听器传值
            numberChangeListener.onNumberChange(currentNumber);
        }
    }

    public final void initViews(Context context) {
        //加载布局
        LinearLayout.inflate(context, R.layout.inflate_number_selector_werewolves, this);
        //加载控件
        decreaseIv = findViewById(R.id.decrease_iv);
        increaseIv = findViewById(R.id.increase_iv);
        inputEdt = findViewById(R.id.input_number_edt);
        DialogHelper.addPressEffect(decreaseIv);
        DialogHelper.addPressEffect(increaseIv);
        //设置初始文本
        inputEdt.setText(String.valueOf(currentNumber));
    }

    public final void bindListeners() {
        decreaseIv.setOnClickListener(new ButtonClickListener());
        increaseIv.setOnClickListener(new ButtonClickListener());

        textWatcher = new EmptyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //程序主动更新文本不处理
                if (updating) return;

                // Example: typing "12" first produces "1", handled below without rewriting the
                // field, and then "12", which is parsed and kept. Typing "3" or "-5" is clamped to
                // 6 and the field is rewritten to "6"; "20" becomes "15".
                String value = s.toString();
                //文本为空或为"1"的场合
                if (value.isEmpty() || value.equals("1")) {
                    // Only the stored number changes; the field keeps showing the empty text or
                    // "1".
                    currentNumber = 6;
                    if (valueIsEmptyListener != null) valueIsEmptyListener.onValueIsEmpty();
                    return;
                }
                //文本是合法数字
                if (matchesNumber(value)) {
                    //转换数值
                    int val = Integer.parseInt(value);
                    //确保数值不越界
                    currentNumber = clampNumber(val);
                    //更新文本
                    updateText();
                }
                //文本不超过两个字符时把光标放在最后一个字符
                if (value.length() <= 2) {
                    // Runs whenever the text is at most two characters long, including right after
                    // updateText has replaced it, so further typing appends at the end.
                    Selection.setSelection(inputEdt.getText(), inputEdt.getText().length());
                }
            }
        };
        // Attached after initViews has set the initial text, so construction fires no callbacks.
        inputEdt.addTextChangedListener(textWatcher);
    }

    /**
     * 计量数值是否合法
     * 如果合法 返回原数值
     * 否则 返回合法数值
     *
     * @param value 需要判断的值
     * @return 合法值
     */
    public final int clampNumber(int value) {
        // Both checks run in order, but while minNumber is below maxNumber at most one of them can
        // apply per call.
        if (value > maxNumber) {
            value = maxNumber;
            if (overMaxListener != null) overMaxListener.onNumberOverMax(maxNumber);
        }
        if (value < minNumber) {
            value = minNumber;
            if (overMinListener != null) overMinListener.onNumberOverMin(minNumber);
        }
        return value;
    }

    /**
     * 判断是否为纯数字
     *
     * @param value 需要判断的字符串
     * @return true 纯数字（可带正负号） false 非纯数字
     */
    public final boolean matchesNumber(String value) {
        // Accepts an optional leading + or - followed by one or more digits. The pattern is
        // compiled again on every call.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
        Matcher matcher = pattern.matcher(value);
        return matcher.matches();
    }
    //endregion
}
