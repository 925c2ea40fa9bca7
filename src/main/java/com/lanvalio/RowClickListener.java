/*
 * Handles a tap on a list row in one of two modes, chosen by the adapter's browseMode. In browse
 * mode, a folder or root row becomes the new current path and a FolderLoadTask reloads the list.
 * An image row opens a full-screen WebView dialog that loads the file with the auth token header,
 * and any other row asks whether to download it. Outside browse mode, the tap toggles the row in
 * the adapter's selection and updates the action mode's count and the row's background.
 */
package com.lanvalio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.app.Dialog;

import com.lanvalio.helper.AppHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class RowClickListener implements View.OnClickListener { 
    final FileListAdapter adapter;
    private final int position;
    /**
     * rowLayout is the row's own layout, recoloured here when the selection changes.
     */
    private final LinearLayout rowLayout;

    RowClickListener(FileListAdapter adapter, int position, LinearLayout rowLayout) {
        this.adapter = adapter;
        this.position = position;
        this.rowLayout = rowLayout;
    }

    @Override
    @SuppressLint("UseValueOf")
    public final void onClick(View v) {
        if (adapter.browseMode) {
            try {
                // The ffolderic type decides the action. A missing key is caught below, and the
                // tap then does nothing.
                if (adapter.items.get(position)
                        .getString("ffolderic")
                        .equals("application/directory")
                        || adapter.items.get(position)
                                .getString("ffolderic")
                                .equals("ROOT FOLDER")) {
                    // Act_main.currentPath is shared static state. It is set before FolderLoadTask
                    // starts, and the subtitle shows it.
                    Act_main.currentPath = adapter.items
                            .get(position).getString("fname");// Get the next path
                    Act_main.actionSubtitle.setText(Act_main.currentPath);
                    new FolderLoadTask(adapter.context, true, true)
                            .execute(new String[]{
                                    AppHelper.getString(adapter.context, "cURLresponseURL"),
                                    AppHelper.getString(adapter.context, "tokenString"),
                                    Act_main.currentPath});
                } else if (adapter.items.get(position)
                        .getString("ffolderic").contains("image")) {
                    // Any ffolderic containing "image", such as image/png, is shown in a web view
                    // instead of being downloaded.
                    String fURL = "";
                    try {
                        fURL = AppHelper.getString(adapter.context, "cURLresponseURL") + "/"
                                + adapter.items.get(position)
                                        .getString("fname");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }// End of catch
                    String tokenStr = AppHelper.getString(adapter.context, "tokenString");
                    
                    // Show the image in a full screen web view dialog
                    Context context = adapter.context;
                    LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflator.inflate(R.layout.webload, null);

                    WebView myWebView = (WebView) view.findViewById(R.id.webView1);
                    final ProgressBar progbar = (ProgressBar) view.findViewById(R.id.progressBar1);
                    
                    // The token goes in an X-Auth-Token header on the load, the same header
                    // DownloadFileTask sends.
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("X-Auth-Token", tokenStr);
                    
                    myWebView.getSettings().setJavaScriptEnabled(true);
                    // The bar starts hidden. ProgressWebViewClient shows it when the page starts
                    // loading and hides it when loading ends or fails.
                    progbar.setVisibility(View.GONE);
                    myWebView.setWebViewClient(new ProgressWebViewClient(context, progbar));
                    // An initial scale of 1, together with overview mode and a wide viewport,
                    // makes the image load zoomed out to the screen width.
                    myWebView.setInitialScale(1);
                    myWebView.loadUrl(fURL,extraHeaders);
                    myWebView.getSettings().setLoadWithOverviewMode(true);
                    myWebView.getSettings().setUseWideViewPort(true);
                    myWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
                            
                    final Dialog imageDialog = new Dialog(context, R.style.PopupTheme);
                    imageDialog.setContentView(view);
                    // The window attributes are copied and widened to MATCH_PARENT so the dialog
                    // fills the screen. The dialog closes on back or on an outside tap.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(imageDialog.getWindow().getAttributes());
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    imageDialog.getWindow().setAttributes(lp);
                    
                    imageDialog.setCanceledOnTouchOutside(true);
                    imageDialog.setCancelable(true);

                    imageDialog.show();

                }else {// If File downloading Option shows is called for
                    AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
                    
                    builder.setTitle("You want download this File?");
                   
                    builder.setNegativeButton("No", new NoOpDialogListener(this));
                    
                    // Yes starts the download through DownloadConfirmListener, which downloads
                    // only rows whose fcount is "*".
                    builder.setPositiveButton("Yes", new DownloadConfirmListener(this, position));
                
                    builder.create();
                    builder.show();
                }// End of if
            } catch (JSONException e) {
                e.printStackTrace();
            }// End of catch
        } else {
            // Selection toggles here. An already selected row is removed from both lists,
            // otherwise it is added to both, and the action mode title shows the new count, such
            // as " 3".
            if (adapter.selectedPositions.contains(position)) {
                adapter.selectedItems.remove(adapter.items.get(position));
                // new Integer(position) makes remove drop that value rather than the element at
                // that index.
                adapter.selectedPositions.remove(new Integer(position));
                Act_main.actionMode.setTitle(" " + adapter.selectedItems.size());
                rowLayout.setBackgroundColor(adapter.context.getResources().getColor(android.R.color.transparent));
            } else {
                adapter.selectedItems.add(adapter.items.get(position));
                adapter.selectedPositions.add(position);
                Act_main.actionMode.setTitle(" " + adapter.selectedItems.size());
                rowLayout.setBackgroundColor(adapter.context.getResources().getColor(R.color.list_selector));
            }// End of if
        }// End of if 
    }
}// End of RowClickListener
