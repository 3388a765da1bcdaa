/*
 * Manages on-screen overlays through static methods: a progress spinner in win4ContentLayout, plus
 * an option list, an info panel and a device type list in win5ContentLayout. Each show method
 * picks a ScreenLayouts entry, stores it with its layout type and index in AppState, rebuilds the
 * container through UiLayoutHelper, then finds child views by fixed numeric ids and fills them.
 * beginProgress pairs with finishLoading: it sets a task count, and the call that brings that
 * count to zero posts message 10011 on the attached handler. Boolean and id fields record which
 * overlay is up, and each hide or clear method resets its own field and sets the container to
 * GONE.
 */
package com.lorvotra.iot.makegood.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welbetro.grid.AnimatedView;
import com.welbetro.grid.StateImageView;
import com.lorvotra.iot.makegood.AppState;
import com.lorvotra.iot.makegood.R;
import com.lorvotra.iot.makegood.adapter.DeviceListAdapter;
import com.lorvotra.iot.makegood.model.ConfigInfo;
import com.lorvotra.iot.makegood.model.DeviceInfo;
import com.lorvotra.iot.makegood.model.SendParams;
import com.lorvotra.iot.makegood.strings.StringLookup;
import com.renrolin.UiLayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * All state is static, so attach must run before any show or hide method. Progress uses
 * win4ContentLayout. The option list, info panel and device type list all share win5ContentLayout, so
 * showing one of them replaces whichever of those three was up.
 */
public class OverlayManager {

    private static Context appContext;
    private static Handler handler;

    private static AnimatedView progressBar1;
    private static AnimatedView progressBar2;
    private static TextView textFirst;
    private static TextView textSecond;
    private static TextView textThird;
    private static TextView textFourth;
    static DeviceListAdapter deviceTypeAdapter;
    public static SendParams pendingChoice;
    public static ConfigInfo optionItem;

    private static boolean progressShowing=false;
    /**
     * Holds -1 when the spinner shows no text. hideProgress puts it back to -1.
     */
    private static int progressMessage=-1;
    private static boolean infoShowing=false;
    /**
     * Only read by getChoiceResult and reset to 0 by clearChoiceResult.
     */
    private static int choiceResult =0;
    /**
     * Holds 0 while no option list is up; showOptionList only stores values of 1 or more.
     */
    private static int optionListId =0;
    private static boolean deviceTypeListShowing=false;

    /**
     * Number of finishLoading calls still expected before 10011 is posted. beginProgress sets it.
     */
    private static int pendingCount=0;
    public static int pageAfterProgress=0;
    public static int selectedDeviceType=0;

    /**
     * The guard keeps the count from going below zero, so extra calls after it reaches zero do
     * nothing. For example, after beginProgress with taskCount 3, only the third call posts 10011.
     * A taskCount of 0 means no call posts anything.
     */
    public static void finishLoading(){
        if(pendingCount>0){
            pendingCount--;
            if(pendingCount==0){
                handler.sendEmptyMessage(10011);
            }
        }
    }

    /**
     * Type 1 uses loadingAlphaLayout with views 111 and 112 and icon_progress2. Any other type
     * uses loadingLayout with views 101 and 102 and icon_progress. Both branches use layout type 1
     * and index 7, and set progressShowing before making win4 visible.
     */
    public static void showProgress(int type,int message,int delay){
        if(type==1){
            AppState.win4Texts= ScreenLayouts.loadingAlphaLayout;
            AppState.win4LayoutType=1;AppState.win4LayoutIndex=7;
            // clearViewsOfType runs on the same container and index before layoutFromConfig, so
            // each call rebuilds the spinner layout rather than reusing an old one.
            UiLayoutHelper.clearViewsOfType(appContext, AppState.win4ContentLayout, AppState.win4LayoutIndex);
            UiLayoutHelper.layoutFromConfig(appContext,AppState.win4ContentLayout, AppState.win4Texts,AppState.win4LayoutType,AppState.win4LayoutIndex);
            progressShowing =true;
            AppState.win4ContentLayout.setVisibility(View.VISIBLE);
            // This lookup and the text lookup below find views that layoutFromConfig has just
            // built, so they must follow it.
            progressBar2 = (AnimatedView)AppState.win4ContentLayout.findViewById(111);
            Bitmap bitmap= BitmapFactory.decodeResource(appContext.getResources(), R.drawable.icon_progress2);
            progressBar2.setBackGroundImage(bitmap);
            progressBar2.setBGAnimMode(2, 15);
            progressBar2.setStretch(true, true);
            progressBar2.startFrameLoop();
            TextView textView = (TextView) AppState.win4ContentLayout.findViewById(112);
            // A negative message blanks the text. RoomManager passes -1 and so shows a spinner
            // with no text.
            progressMessage=message;
            if(progressMessage>=0) {textView.setText(StringLookup.getString(progressMessage));}
            else{textView.setText("");}
        }else {
            AppState.win4Texts= ScreenLayouts.loadingLayout;
            AppState.win4LayoutType=1;AppState.win4LayoutIndex=7;
            UiLayoutHelper.clearViewsOfType(appContext, AppState.win4ContentLayout, AppState.win4LayoutIndex);
            UiLayoutHelper.layoutFromConfig(appContext,AppState.win4ContentLayout, AppState.win4Texts,AppState.win4LayoutType,AppState.win4LayoutIndex);
            progressShowing =true;
            AppState.win4ContentLayout.setVisibility(View.VISIBLE);
            progressBar1 = (AnimatedView)AppState.win4ContentLayout.findViewById(101);
            Bitmap bitmap= BitmapFactory.decodeResource(appContext.getResources(), R.drawable.icon_progress);
            progressBar1.setBackGroundImage(bitmap);
            progressBar1.setBGAnimMode(2, 15);
            progressBar1.setStretch(true, true);
            progressBar1.startFrameLoop();
            TextView textView = (TextView) AppState.win4ContentLayout.findViewById(102);
            progressMessage=message;
            if(progressMessage>=0) {textView.setText(StringLookup.getString(progressMessage));}
            else{textView.setText("");}
        }
    }

    /**
     * Stores the count and the page before drawing. For example, taskCount 2 means the second
     * finishLoading posts 10011. pageAfterProgress stays public for whoever reads it.
     */
    public static void beginProgress(int type,int taskCount,int page,int message,int delay){
        pendingCount=taskCount;pageAfterProgress=page;
        showProgress(type,message,delay);
    }

    /**
     * Shows nothing unless listId is at least 1, labels has at least 4 entries and item is
     * non-null. A null labels array throws when listId is at least 1.
     */
    public static void showOptionList(int listId,String[] labels,ConfigInfo item){
        if(listId>=1&&labels.length>=4&&item!=null){
            // These are stored before the layout is built, so getOptionListId and optionItem
            // identify the list that is up.
            optionListId =listId;optionItem=item;
            AppState.win5Texts= ScreenLayouts.itemMenuLayout;
            AppState.win5LayoutType=1;AppState.win5LayoutIndex=8;
            UiLayoutHelper.clearViewsOfType(appContext, AppState.win5ContentLayout, AppState.win5LayoutIndex);
            UiLayoutHelper.layoutFromConfig(appContext,AppState.win5ContentLayout, AppState.win5Texts,AppState.win5LayoutType,AppState.win5LayoutIndex);
            StateImageView button1 = (StateImageView)AppState.win5ContentLayout.findViewById(1001);
            StateImageView button2 = (StateImageView)AppState.win5ContentLayout.findViewById(1006);
            StateImageView button3 = (StateImageView)AppState.win5ContentLayout.findViewById(1007);
            StateImageView button4 = (StateImageView)AppState.win5ContentLayout.findViewById(1008);
            TextView label1 = (TextView)AppState.win5ContentLayout.findViewById(1002);
            TextView label2 = (TextView)AppState.win5ContentLayout.findViewById(1003);
            TextView label3 = (TextView)AppState.win5ContentLayout.findViewById(1004);
            TextView label4 = (TextView)AppState.win5ContentLayout.findViewById(1005);
            // An empty label hides both that label and its button. A non-empty label only sets
            // text and shows the button, so the label stays visible only because the layout was
            // just rebuilt. For example, labels of "Edit", "", "", "" leave only views 1001 and
            // 1002 showing. A null entry throws on equals.
            if(!labels[0].equals("")){label1.setText(labels[0]);button1.setVisibility(View.VISIBLE);}else {label1.setVisibility(View.GONE);button1.setVisibility(View.GONE);}
            if(!labels[1].equals("")){label2.setText(labels[1]);button2.setVisibility(View.VISIBLE);}else {label2.setVisibility(View.GONE);button2.setVisibility(View.GONE);}
            if(!labels[2].equals("")){label3.setText(labels[2]);button3.setVisibility(View.VISIBLE);}else {label3.setVisibility(View.GONE);button3.setVisibility(View.GONE);}
            if(!labels[3].equals("")){label4.setText(labels[3]);button4.setVisibility(View.VISIBLE);}else {label4.setVisibility(View.GONE);button4.setVisibility(View.GONE);}
            AppState.win5ContentLayout.setVisibility(View.VISIBLE);
        }
    }

    public static void attach(Context ctx,Handler h){
        appContext=ctx;handler=h;
    }

    /**
     * choice stays in pendingChoice until hideInfoPanel clears it. The four strings fill views
     * 204 to 207 in argument order.
     */
    public static void showInfoPanel(String header, String body, String yesText, String noText, SendParams choice){
        // Uses layout type 2 where the option list uses 1. Index 8 is the same, so it replaces the
        // option list or device list.
        AppState.win5Texts= ScreenLayouts.alertDialogLayout;
        AppState.win5LayoutType=2;AppState.win5LayoutIndex=8;
        UiLayoutHelper.clearViewsOfType(appContext, AppState.win5ContentLayout, AppState.win5LayoutIndex);
        UiLayoutHelper.layoutFromConfig(appContext,AppState.win5ContentLayout, AppState.win5Texts,AppState.win5LayoutType,AppState.win5LayoutIndex);
        textFirst = (TextView)AppState.win5ContentLayout.findViewById(204);
        textSecond = (TextView)AppState.win5ContentLayout.findViewById(205);
        textThird = (TextView)AppState.win5ContentLayout.findViewById(206);
        textFourth = (TextView)AppState.win5ContentLayout.findViewById(207);
        pendingChoice=choice;
        textFirst.setText(header);
        textSecond.setText(body);
        textThird.setText(yesText);
        textFourth.setText(noText);
        // Showing another win5 overlay later does not reset this flag; only hideInfoPanel does.
        infoShowing =true;
        AppState.win5ContentLayout.setVisibility(View.VISIBLE);
    }

    public static boolean isProgressShowing() {return progressShowing;}

    /**
     * Works whether or not either bar exists. It releases and drops both bars, and resets
     * progressMessage to -1 before hiding win4.
     */
    public static void hideProgress(){
        if(progressBar1!=null){progressBar1.releaseResources();progressBar1=null;}
        if(progressBar2!=null){progressBar2.releaseResources();progressBar2=null;}
        progressShowing =false;progressMessage=-1;
        AppState.win4ContentLayout.setVisibility(View.GONE);
    }

    public static boolean isInfoShowing(){return infoShowing;}

    /**
     * win5 is shared, so this also hides an option list or device list that has replaced the
     * panel. Their own flags and ids stay set.
     */
    public static void hideInfoPanel(){
        infoShowing=false;pendingChoice=null;
        AppState.win5ContentLayout.setVisibility(View.GONE);
    }

    public static int getChoiceResult() {return choiceResult;}

    /**
     * Besides resetting the result, this hides the whole of win5, whichever overlay is in it.
     */
    public static void clearChoiceResult(){choiceResult=0;AppState.win5ContentLayout.setVisibility(View.GONE);}

    public static int getOptionListId(){return optionListId;}

    /**
     * Resets only the option list fields. infoShowing and deviceTypeListShowing keep their values
     * even though win5 is hidden.
     */
    public static void clearOptionList(){optionListId=0;optionItem=null;AppState.win5ContentLayout.setVisibility(View.GONE);}

    public static boolean isDeviceTypeListShowing() {return deviceTypeListShowing;}

    /**
     * The six entries are built here, not loaded. Their type values 1 to 6 become selectedDeviceType
     * when tapped. deviceTypeAdapter is static so RoomItemClickListener can read the tapped entry.
     */
    public static void showDeviceTypeList(){
        AppState.win5Texts= ScreenLayouts.deviceListLayout;
        AppState.win5LayoutType=2;AppState.win5LayoutIndex=8;
        UiLayoutHelper.clearViewsOfType(appContext, AppState.win5ContentLayout, AppState.win5LayoutIndex);
        UiLayoutHelper.layoutFromConfig(appContext,AppState.win5ContentLayout, AppState.win5Texts,AppState.win5LayoutType,AppState.win5LayoutIndex);
        // View 2010 is the title and 2011 is the list. Both exist only after the layoutFromConfig
        // call above.
        TextView textView = (TextView) AppState.win5ContentLayout.findViewById(2010);
        textView.setText(StringLookup.getString(132));
        ListView listView = (ListView) AppState.win5ContentLayout.findViewById(2011);
        // A cache color hint of 0 is transparent, so the list does not paint an opaque background
        // while scrolling.
        listView.setCacheColorHint(0);
        listView.setDividerHeight(1);
        // A new listener is attached on every call. It reads deviceTypeAdapter, so the adapter
        // must be assigned before any tap arrives.
        listView.setOnItemClickListener(new RoomItemClickListener());
        List<DeviceInfo> list=new ArrayList<DeviceInfo>();
        // Types run 1 to 6 in list order, item0 through item5. The StringLookup keys supply the
        // display names.
        DeviceInfo item0=new DeviceInfo();item0.name=StringLookup.getString(120);item0.type=1;
        list.add(item0);
        DeviceInfo item1=new DeviceInfo();item1.name=StringLookup.getString(121);item1.type=2;
        list.add(item1);
        DeviceInfo item2=new DeviceInfo();item2.name=StringLookup.getString(122);item2.type=3;
        list.add(item2);
        DeviceInfo item3=new DeviceInfo();item3.name=StringLookup.getString(123);item3.type=4;
        list.add(item3);
        DeviceInfo item4=new DeviceInfo();item4.name=StringLookup.getString(124);item4.type=5;
        list.add(item4);
        DeviceInfo item5=new DeviceInfo();item5.name=StringLookup.getString(126);item5.type=6;
        list.add(item5);
        // Each call replaces the previous adapter and list, so a tap always reads the entries
        // built by the latest call.
        deviceTypeAdapter=new DeviceListAdapter(appContext, list);
        listView.setAdapter(deviceTypeAdapter);
        deviceTypeListShowing =true;
        AppState.win5ContentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves deviceTypeAdapter and selectedDeviceType as they are, so the tapped type survives
     * after the list closes.
     */
    public static void hideDeviceTypeList() {
        deviceTypeListShowing=false;
        AppState.win5ContentLayout.setVisibility(View.GONE);
    }
}
