/*
 * Host-activity callback that receives the 1-based lottery id chosen in FragmentLotteries.
 */
package cat.triiui.loterias.fragments;

public interface OnLotterySelectedListener {
    public void onLotterySelected(int position);
}
