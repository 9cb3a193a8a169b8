package app.callback;

import android.text.Editable;
import android.text.TextWatcher;

// 只需实现 onTextChanged 的 TextWatcher
public abstract class EmptyTextWatcher implements TextWatcher {
    /**
     * onTextChanged is left abstract, so subclasses must supply it; these two do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
