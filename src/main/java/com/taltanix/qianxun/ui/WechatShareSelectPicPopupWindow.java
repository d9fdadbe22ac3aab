/*
 * Shows a popup-styled chooser for sharing to a friend or to the moments feed. Both share buttons
 * start WXEntryActivity with the same link, title and description extras, differing only in the
 * boolean "isCir". Every button click finishes this chooser afterwards, cancel included, and so
 * does a touch that no view consumes.
 */
package com.taltanix.qianxun.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taltanix.qianxun.R;
import com.taltanix.qianxun.wxapi.WXEntryActivity;

public class WechatShareSelectPicPopupWindow extends Activity implements View.OnClickListener  
{  
  
    private Button btn_cancel, btn_wechat_shareFriend,btn_wechat_shareCir;  
    private LinearLayout layout;  
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.activity_wecaht_share);	
        btn_wechat_shareFriend = (Button) this.findViewById(R.id.btn_wechat_shareFriend);  
        btn_wechat_shareCir= (Button) this.findViewById(R.id.btn_wechat_shareCir); 
        btn_cancel = (Button) this.findViewById(R.id.btn_cancel);  
        layout = (LinearLayout) this.findViewById(R.id.pop_layout);  
       
        // Because the panel is clickable, it consumes taps inside itself, so they show this hint
        // instead of reaching onTouchEvent and closing the chooser.
        layout.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
                Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT).show();  
            }  
        });  
        // 添加按钮监听  
        btn_cancel.setOnClickListener(this);  
        btn_wechat_shareFriend.setOnClickListener(this);  
        btn_wechat_shareCir.setOnClickListener(this);
    }  
      
    // 实现onTouchEvent触屏函数但点击屏幕时销毁本Activity    
    @Override    
    public boolean onTouchEvent(MotionEvent event) {    
        // Only sees touches that no view consumed, such as those outside pop_layout, and closes on
        // the first such event.
        finish();    
        return true;    
    }  
  
    @Override  
    public void onClick(View v) {  
        switch (v.getId()) {
        case R.id.btn_wechat_shareFriend:
        	Intent intent = new Intent(this,WXEntryActivity.class);
        	// false selects sharing to a single friend, while the moments-feed case below passes
        	// true.
        	intent.putExtra("isCir", false);//分享给朋友
        	intent.putExtra("url", "http://www.share-site.example");//分享链接
        	intent.putExtra("title", "三人寻-无论你在哪里都要找到你");
        	intent.putExtra("des", "三人寻-全国最好的寻亲APP，弹指间安装，传播正能量，帮助易失联人群。");
        	startActivity(intent);
        	break;
        case R.id.btn_wechat_shareCir:
        	Intent intentCire = new Intent(this,WXEntryActivity.class);
        	intentCire.putExtra("isCir", true);//分享到朋友圈
        	intentCire.putExtra("url", "http://www.share-site.example");//分享链接
        	intentCire.putExtra("title", "三人寻-无论你在哪里都要找到你");
        	intentCire.putExtra("des", "三人寻-全国最好的寻亲APP，弹指间安装，传播正能量，帮助易失联人群。");
        	startActivity(intentCire);
        	break;
        default:  
            break;  
        }  
          
        // Runs after any case, so a share or cancel tap always dismisses the chooser.
        finish();  
    }  
  
}
