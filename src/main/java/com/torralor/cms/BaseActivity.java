/*
 * Base screen for the app's activities: it reports each resume and pause to MobclickAgent, turns
 * the Back key into an exit confirmation, and builds custom dialogs that all share the single
 * `dialog` field. Asking a question runs from ask() to AskThread, which posts it away from the UI
 * thread and saves a favorite on success. AskThread then reports to AskHandler on the main looper,
 * which shows askDialog or an error alertDlg. Because every dialog builder overwrites `dialog`,
 * each cancel listener closes whichever dialog is current when clicked.
 */
package com.torralor.cms;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torralor.common.db.Database;
import com.torralor.common.db.DatabaseImpl;
import com.torralor.common.db.FavoriteBean;
import com.torralor.common.gateway.SimpleHttpPost;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 活动基类
 */
abstract public class BaseActivity extends Activity {
  /**
   * The most recently built dialog; it is reassigned by quit, ask, askDialog and alertDlg, and
   * read at click time by every listener and by AskHandler.
   */
  Dialog dialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Paired with MobclickAgent.onPause in onPause so the analytics library sees each visible
    // period of every subclass.
    MobclickAgent.onResume(this);
    Log.d("BaseActivity", getClass().getSimpleName() + "resume.");
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
    Log.d("BaseActivity", getClass().getSimpleName() + "pause.");
  }

  /**
   * Shows the exit confirmation; the cancel button only closes it, while the confirm button exits
   * in a way that depends on the platform level.
   */
  protected void quit() {
    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    dialog = new Dialog(this, R.style.Theme_CustomDialog);
    View view = inflater.inflate(R.layout.custom_dialog_select, null);

    view.setFocusable(true);

    ImageView Icon = (ImageView) view.findViewById(R.id.AlertDialog_Icon);
    Icon.setBackgroundResource(R.drawable.alertdlg_icon);
    TextView Title = (TextView) view.findViewById(R.id.AlertDialog_Title);
    Title.setText(" 提示 ");
    TextView Content = (TextView) view.findViewById(R.id.AlertDialog_Content);
    Content.setText("确定退出" + getString(R.string.app_name) + "?");
    Content.setTextColor(Color.DKGRAY);
    Button btnSure = (Button) view.findViewById(R.id.AlertDialog_Btn_Sure);
    btnSure.setText("确定");
    btnSure.setTextColor(Color.WHITE);
    btnSure.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Build.VERSION.SDK is the API level as a string, e.g. "7", so it is parsed; levels 3 to 7
        // end the whole package through restartPackage, and any other level takes the default
        // branch.
        String verNo = Build.VERSION.SDK;
        int ver = Integer.parseInt(verNo);
        Log.d("BaseActivity", "version=" + ver);
        switch (ver) {
          case 4:
          case 3:
          case 5:
          case 6:
          case 7:
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            am.restartPackage(getPackageName());
            break;
          default:
            // On MainListActivity the dialog is closed and the activity finished; elsewhere
            // MainListActivity is started with CLEAR_TOP, which removes the activities above it in
            // the task, and the intent carries an "exit" extra set to true.
            if (BaseActivity.this instanceof MainListActivity) {
              dialog.dismiss();
              finish();
            } else {
              Intent in = new Intent(BaseActivity.this, MainListActivity.class);
              in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              in.putExtra("exit", true);
              startActivity(in);
            }

        }
      }
    });
    Button btnCancel = (Button) view.findViewById(R.id.AlertDialog_Btn_Cancel);
    btnCancel.setText("取消");
    btnCancel.setTextColor(Color.WHITE);
    btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.cancel();
      }
    });

    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    dialog.setContentView(view);
    dialog.show();
  }

  /**
   * Shows the question form; it stays open while AskThread runs and is closed by AskHandler only
   * when the question was posted and saved.
   */
  protected void ask() {
    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    dialog = new Dialog(this, R.style.Theme_CustomDialog);
    final View view = inflater.inflate(R.layout.custom_dialog_ask, null);

    view.setFocusable(true);

    ImageView Icon = (ImageView) view.findViewById(R.id.AlertDialog_Icon);
    Icon.setBackgroundResource(R.drawable.alertdlg_icon);
    TextView Title = (TextView) view.findViewById(R.id.AlertDialog_Title);
    Title.setText(" 专家答疑 ");
    Button btnSure = (Button) view.findViewById(R.id.AlertDialog_Btn_Sure);
    btnSure.setText("确定");
    btnSure.setTextColor(Color.WHITE);
    btnSure.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        EditText AskerView = (EditText) view.findViewById(R.id.AlertDialog_Asker);
        EditText QuestionView = (EditText) view.findViewById(R.id.AlertDialog_Content);

        // Only an empty question is rejected, so one made of spaces is accepted, and the asker
        // field may be left empty.
        if (QuestionView.getText().toString().length() <= 0) {
          Toast.makeText(BaseActivity.this, "问题不能为空", Toast.LENGTH_LONG).show();
        } else {
          AskThread askThread = new AskThread(AskerView.getText().toString(), QuestionView.getText().toString());
          askThread.start();
        }
      }
    });
    Button btnCancel = (Button) view.findViewById(R.id.AlertDialog_Btn_Cancel);
    btnCancel.setText("取消");
    btnCancel.setTextColor(Color.WHITE);
    btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.cancel();
      }
    });
    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    dialog.setContentView(view);
    dialog.show();
  }

  /**
   * Confirms a posted question; ask holds the title, link, asker and question in that order, as
   * built by AskThread.
   */
  protected void askDialog(final String ask[]) {
    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    dialog = new Dialog(this, R.style.Theme_CustomDialog);
    View view = inflater.inflate(R.layout.custom_dialog_select, null);

    view.setFocusable(true);

    ImageView Icon = (ImageView) view.findViewById(R.id.AlertDialog_Icon);
    Icon.setBackgroundResource(R.drawable.alertdlg_icon);
    TextView Title = (TextView) view.findViewById(R.id.AlertDialog_Title);
    Title.setText(" 提示 ");
    TextView Content = (TextView) view.findViewById(R.id.AlertDialog_Content);
    Content.setText("您的问题已提交并添加到收藏夹，请等待嘉宾解答，由于参与者众多，嘉宾可能无法逐一解答，敬请谅解！");
    Content.setTextColor(Color.DKGRAY);
    Button btnSure = (Button) view.findViewById(R.id.AlertDialog_Btn_Sure);
    btnSure.setText("确定");
    btnSure.setTextColor(Color.WHITE);
    btnSure.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.cancel();
      }
    });

    Button btnCancel = (Button) view.findViewById(R.id.AlertDialog_Btn_Cancel);
    btnCancel.setText(" 查看问题 ");
    btnCancel.setTextColor(Color.WHITE);
    btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens MainArticleActivity with a one-item list under LIST_ITEM at position 0; the link
        // fills both ITEM_LINK and ITEM_SHARELINK, and ITEM_DATE is the time of this click, not of
        // posting.
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), MainArticleActivity.class);
        Bundle mBundle = new Bundle();
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ITEM_TITLE", ask[0]);
        map.put("ITEM_LINK", ask[1]);
        map.put("ITEM_AUTHOR", ask[2]);
        map.put("ITEM_DESCRIPTION", ask[3]);
        map.put("ITEM_DATE", getNowTime());
        map.put("ITEM_SHARELINK", ask[1]);
        map.put("ITEM_TYPE", "network");
        listItem.add(map);
        mBundle.putSerializable("LIST_ITEM", listItem);
        intent.putExtra("position", 0);
        intent.putExtras(mBundle);
        startActivity(intent);
      }
    });
    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    dialog.setContentView(view);
    dialog.show();
  }

  /**
   * Back is consumed here and always opens the exit dialog, so the default Back handling never
   * runs in subclasses that don't override this.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      quit();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  /**
   * Single-button notice whose button only closes the dialog.
   */
  protected void alertDlg(String titleStr, String contentStr, String btnStr) {
    alertDlg(titleStr, contentStr, btnStr, false);
  }

  protected void alertDlg(String titleStr, String contentStr, String btnStr, boolean finishCurAct) {
    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    dialog = new Dialog(this, R.style.Theme_CustomDialog);
    View view = inflater.inflate(R.layout.custom_dialog_default, null);
    view.setFocusable(true);

    ImageView Icon = (ImageView) view.findViewById(R.id.AlertDialog_Icon);
    Icon.setBackgroundResource(R.drawable.alertdlg_icon);
    TextView Title = (TextView) view.findViewById(R.id.AlertDialog_Title);
    Title.setText(" " + titleStr + " ");
    TextView Content = (TextView) view.findViewById(R.id.AlertDialog_Content);
    Content.setText(contentStr);
    Content.setTextColor(Color.DKGRAY);
    Button btnClose = (Button) view.findViewById(R.id.AlertDialog_Btn);
    btnClose.setText(btnStr);
    btnClose.setTextColor(Color.WHITE);
    // With finishCurAct the button finishes the activity; otherwise it cancels the current dialog.
    if (finishCurAct) {
      btnClose.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });
    } else {
      btnClose.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.cancel();
        }
      });
    }
    dialog.setContentView(view); 
    dialog.show();
  }

  /**
   * Returns true as soon as any network reports connected; a missing ConnectivityManager, a null
   * list or no connected entry gives false.
   */
  public boolean isNetworkAvailable(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm == null) {
      return false;
    } else {
      NetworkInfo[] info = cm.getAllNetworkInfo();
      if (info != null) {
        for (int i = 0; i < info.length; i++) {
          if (info[i].isConnected()) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Background task for one question; it ends by sending a what=1 message whose arg1 is 0 for
   * posted and saved, 1 for posted but not saved, 2 for an unusable reply and 3 for no network.
   */
  class AskThread extends Thread {
    private String asker;
    private String question;
    private AskHandler askHandler;

    private AskThread(String asker, String question) {
      this.asker = asker;
      this.question = question;
    }

    public void run() {
      // This Thread never calls Looper.prepare, so myLooper() is null here and the handler binds
      // to the main looper, letting handleMessage touch dialogs on the UI thread.
      if (Looper.myLooper() != null) {
        askHandler = new AskHandler(Looper.myLooper());
      } else {
        askHandler = new AskHandler(Looper.getMainLooper());
      }
      boolean networkStatus = BaseActivity.this.isNetworkAvailable(BaseActivity.this.getApplicationContext());
      askHandler.removeMessages(0);
      Message msg;
      if (networkStatus) {
        // "error" is the failure value: it stays if doPost throws, and a reply equal to "error", or
        // one with no question link in it, is treated the same way.
        String url = "error";
        try {
          Map<String, String> params = new HashMap<String, String>();
          params.put("asker", asker);
          params.put("question", question);
          url = SimpleHttpPost.doPost("http://mobiletest.news-portal.example/article.php?key=cms&aid=ask", params, "GBK");
        } catch (Exception e) {
        }
        // A reply counts as success only if it differs from "error" and contains "question_",
        // which the id extraction below relies on.
        if (!url.equals("error") && url.contains("question_")) {
          Database db = new DatabaseImpl(BaseActivity.this, null, null, 0);
          FavoriteBean bean = new FavoriteBean();
          // The id is everything after "question_", e.g. ".../question_123" gives "123" and the
          // title "123 name(游客)".
          String id = url.substring(url.indexOf("question_") + 9, url.length());
          String[] askInfo = new String[] { id + " " + asker + "(游客)", url, asker, question };
          bean.setTitle(askInfo[0]);
          bean.setUrl(askInfo[1]);
          bean.setAddtime(getNowTime());
          bean.setAuthor(askInfo[2]);
          bean.setDescription(askInfo[3]);
          // The page at the returned link is fetched on this same background thread before the
          // favorite is stored, so the message is sent only after both requests finish.
          bean.setContent(SimpleHttpPost.getContent(askInfo[1]));
          bean.setType("network");

          boolean b = db.addToFavorite(bean);
          if (b) {
            // obtainMessage(what, arg1, arg2, obj): arg1 carries the outcome, and askInfo travels
            // as obj for askDialog.
            msg = askHandler.obtainMessage(1, 0, 0, askInfo);
          } else {
            msg = askHandler.obtainMessage(1, 1, 0, askInfo);
          }
        } else {
          // obj holds the raw reply or "error", but the handler ignores it for this code.
          msg = askHandler.obtainMessage(1, 2, 0, url);
        }
      } else {
        // Without a network nothing is posted and no object is attached.
        msg = askHandler.obtainMessage(1, 3, 0, null);
      }
      askHandler.sendMessage(msg);
    }
  }

  /**
   * Handles AskThread's result; since it is built with the main looper, the dialog calls below run
   * on the UI thread.
   */
  class AskHandler extends Handler {
    public AskHandler() {
    }

    public AskHandler(Looper looper) {
      super(looper);
    }

    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          // Success closes the question form, which is still the current dialog, and replaces it
          // with the confirmation built from askInfo.
          if (msg.arg1 == 0) {
            dialog.cancel();
            String[] ask = (String[]) msg.obj;
            askDialog(ask);
          }
          // Posted but not saved: only a toast appears, and the question form stays open.
          if (msg.arg1 == 1) {
            Toast.makeText(BaseActivity.this, "您的问题已经发送成功，但加入收藏夹失败。", Toast.LENGTH_LONG).show();
          }
          // Codes 2 and 3 show a single-button notice over the still-open question form.
          if (msg.arg1 == 2) {
            alertDlg("接口异常", "接口出现异常，请稍候访问。", "关闭");
          }
          if (msg.arg1 == 3) {
            alertDlg("网络异常", "网络连接失败，请检查您的互联网连接或稍后再试。", "关闭");
          }
          break;
      }
    }
  }

  /**
   * Formats the current local time as month-day hour:minute, where only the month is zero-padded,
   * because Time.month counts from 0; e.g. 5 March at 9:07 gives "03-5 9:7", and 25 December at
   * 14:30 gives "12-25 14:30".
   */
  public String getNowTime() {
    Time t = new Time();
    t.setToNow();

    int month = t.month + 1;
    int day = t.monthDay;
    int hour = t.hour;
    int min = t.minute;
    String time;
    if (month < 10)
      time = "0" + month + "-" + day + " " + hour + ":" + min;
    else {
      time = month + "-" + day + " " + hour + ":" + min;
    }
    return time;
  }
}
