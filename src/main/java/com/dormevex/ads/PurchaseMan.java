/*
 * Runs a purchase of one in-app item, whose SKU comes from a string resource, with the Play
 * Billing library and turns ads off in preferences when it is owned. startPurchase shows a
 * progress dialog and connects. When setup succeeds, the purchase history is checked first; if the
 * SKU is already there, ads are disabled and the flow ends. Otherwise the item details are fetched
 * and a confirm dialog shows description and price; accepting launches the billing flow, whose
 * result arrives in onPurchasesUpdated. The endings run through finish, which shows a toast, drops
 * the dialog and closes the billing connection.
 */
package com.dormevex.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dormevex.johngbac.R;
import com.dormevex.utils.PreferencesMan;

import java.util.ArrayList;
import java.util.List;

public class PurchaseMan implements PurchasesUpdatedListener {
    private Activity mParentActivity;
    private BillingClient mClient;
    private ProgressDialog mProgressDialog = null;
    /**
     * Read once at construction; compared with the SKU of history entries and of purchase results.
     */
    private String mTargetSku = "";

    public PurchaseMan(Activity activity) {
        mParentActivity = activity;
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage(activity.getString(R.string.msg_game_loading_ads));
        mProgressDialog.setCancelable(false);
        mTargetSku = activity.getString(R.string.app_purchase_item_remove_ads);
    }

    /*----------------------------------------------------------------------------
        購入を開始する
    ----------------------------------------------------------------------------*/
    public void startPurchase() {
        mProgressDialog.show();

        // A new client is built for each start; setListener(this) sends billing-flow results to
        // onPurchasesUpdated.
        mClient = BillingClient.newBuilder(mParentActivity).setListener(this).build();
        mClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // 0: OK
                if (responseCode != 0) {
                    finish(R.string.msg_purchase_error);
                } else {
                    // The history is checked before the details so an item the user already owns
                    // is never offered again.
                    queryPurchasedHistory(mTargetSku);
                }
            }

            // A lost connection is ignored; nothing reconnects or ends the flow here.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /*----------------------------------------------------------------------------
        終了する
    ----------------------------------------------------------------------------*/
    private void finish(int stringid) {
        // A zero id means no message; the cancel button uses it to end quietly.
        if (stringid != 0) {
            Toast.makeText(mParentActivity,
                    mParentActivity.getString(stringid), Toast.LENGTH_LONG).show();
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Both the dialog and the client are set to null, so this instance keeps no billing
        // connection open after the flow.
        mProgressDialog = null;
        if (mClient != null) {
            mClient.endConnection();
        }
        mClient = null;
    }

    /*----------------------------------------------------------------------------
        アイテムの詳細を取得する
    ----------------------------------------------------------------------------*/
    private void queryItemDetails(final String sku) {
        List<String> skuList = new ArrayList<>();
        skuList.add(sku);

        // A one-item query for the target SKU as a one-time in-app product.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
        mClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int code, List<SkuDetails> skuDetailsList) {
                // 0: OK
                if(code != 0) {
                    finish(R.string.msg_purchase_error);
                    return;
                }

                if (skuDetailsList == null || skuDetailsList.size() == 0) {
                    // アイテムが存在しない
                    finish(R.string.msg_purchase_unavailable);
                    return;
                }

                SkuDetails item = skuDetailsList.get(0);
                // Only the first entry is checked; it must match the requested SKU, or the item
                // counts as unavailable.
                if (!item.getSku().equals(sku)) {
                    finish(R.string.msg_purchase_unavailable);
                } else {
                    showPurchaseDialog(item);
                }
            }
        });
    }

    /*----------------------------------------------------------------------------
        購入ダイアログを表示する
    ----------------------------------------------------------------------------*/
    private void showPurchaseDialog(final SkuDetails details) {
        // The format string takes two arguments, the description then the price.
        String msg = String.format(mParentActivity.getString(R.string.format_purchase_confirm),
                details.getDescription(), details.getPrice());

        AlertDialog.Builder builder = new AlertDialog.Builder(mParentActivity);
        builder.setTitle(details.getTitle());
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.button_purchase, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The progress dialog is closed before the billing screen opens; finish later
                // checks isShowing, so it does not dismiss it twice.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(details).build();
                mClient.launchBillingFlow(mParentActivity, params);
            }
        });
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish(0);
            }
        });
        // Not cancelable, so the dialog ends only through one of the two buttons, each of which
        // leads to finish or the billing flow.
        builder.setCancelable(false);
        builder.show();
    }

    /*----------------------------------------------------------------------------
        購入履歴
    ----------------------------------------------------------------------------*/
    private void queryPurchasedHistory(final String sku) {
        // Any history entry whose SKU equals the target counts as already bought, whatever else
        // the list holds.
        mClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(int code, List<Purchase> purchasesList) {
                // 0: OK
                if(code != 0) {
                    finish(R.string.msg_purchase_error);
                    return;
                }

                if (purchasesList != null) {
                    for (Purchase purchase : purchasesList) {
                        if (purchase.getSku().equals(sku)) {
                            // 既に購入済み
                            setAdsEnabled(false);
                            finish(R.string.msg_purchase_already_purchased);
                            return;
                        }
                    }
                }

                // Reached when the list is null or holds no matching entry.
                queryItemDetails(sku);
            }
        });
    }

    /*----------------------------------------------------------------------------
        設定を変更する
    ----------------------------------------------------------------------------*/
    private void setAdsEnabled(boolean enabled) {
        PreferencesMan.setAdsEnabled(mParentActivity, enabled);
    }

    /*----------------------------------------------------------------------------
        イベントハンドラ
    ----------------------------------------------------------------------------*/
    @Override
    public void onPurchasesUpdated(int code, List<Purchase> purchases) {
        // With code 0 and no entry matching mTargetSku, neither setAdsEnabled nor finish runs. The
        // inner break leaves only the for loop; the outer one leaves the switch.
        switch (code) {
            case 0: // OK
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        if (purchase.getSku().equals(mTargetSku)) {
                            setAdsEnabled(false);
                            finish(R.string.msg_purchase_purchased);
                            break;
                        }
                    }
                }
                break;

            case 1: // user canceled
                finish(R.string.msg_purchase_canceled);
                break;

            case 7: // item already owned
                // Owning the item already is treated like a successful purchase, so ads are turned
                // off here too.
                setAdsEnabled(false);
                finish(R.string.msg_purchase_already_purchased);
                break;

            default:
                finish(R.string.msg_purchase_error);
                break;
        }

    }
}
