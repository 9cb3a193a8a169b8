/*
 * Callback that receives the selected PlayerBean through onPlayerSelected.
 */
package app.callback;

import com.raldator.werewolves_of_millers_hollow.bean.PlayerBean;

public interface PlayerCallback {
    void onPlayerSelected(PlayerBean playerBean);
}
