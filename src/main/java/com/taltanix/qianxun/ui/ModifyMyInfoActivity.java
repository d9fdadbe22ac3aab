/*
 * Shows the signed-in user's profile and lets the user edit nickname, real name, birth date, sex,
 * phone, address, head photo and ID card photo, then posts the edits to a server. onCreate binds
 * the views through InitView, puts today's date in the birth date field, then InitUserInfo fetches
 * the profile asynchronously, fills the views and caches some values in DemoHelper. The photo rows
 * open an action sheet whose camera or album choice comes back through onActivityResult, which
 * records the file path in path or pathCard and starts a crop. Submitting reads every field in
 * onClick and hands them to UpdateInfo, which attaches any chosen photo files, posts, and on
 * success calls InitUserInfo again.
 */
package com.taltanix.qianxun.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.taltanix.qianxun.DemoHelper;
import com.taltanix.qianxun.R;
import com.taltanix.qianxun.domain.ADInfo;
import com.taltanix.qianxun.utils.CircleDisplayer;
import com.taltanix.qianxun.utils.HttpUtil;
import com.taltanix.qianxun.utils.StringUtil;
import com.taltanix.qianxun.utils.signphoto.ActionSheetDialog;
import com.taltanix.qianxun.utils.signphoto.PhotoUtil;
import com.taltanix.qianxun.utils.signphoto.PhotoUtilCard;
import com.taltanix.qianxun.utils.signphoto.UriPathUtils;
import com.taltanix.qianxun.video.util.ImageCycleView;
import com.taltanix.qianxun.view.wheelview.JudgeDate;
import com.taltanix.qianxun.view.wheelview.ScreenInfo;
import com.taltanix.qianxun.view.wheelview.WheelMainNoTime;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for every view wired in InitView, and onClick dispatches
 * on the clicked view's id.
 */
public class ModifyMyInfoActivity extends BaseActivity implements
		View.OnClickListener {
	
	private Button update_info_back;
	private TextView update_submit;
	private EditText nickNameE;
	private EditText name;
	private EditText tel;
	private TextView nickName;
	private TextView birthDate;
	private TextView loveNum;
	private TextView mylevel;
	private TextView sex;
	private TextView cardpic;
	private EditText address;
	
	/**
	 * Assigned in onCreate and used as the Context for toasts and the sex dialog; being static, it
	 * refers to whichever instance was created last.
	 */
	public static ModifyMyInfoActivity instance = null;  
	/**
	 * Local file path of the chosen head photo, set for request codes 1 and 2, decoded for the
	 * preview on code 3 and attached by UpdateInfo as headPic; stays null until a photo is chosen.
	 */
	private String path;
	/**
	 * Counterpart of path for the ID card photo, set for request codes 11 and 22 and attached by
	 * UpdateInfo as userCardPic.
	 */
	private String pathCard;
	
	/**
	 * Replaced each time the birth date row is tapped; the dialog's confirm button reads the
	 * picked date back from it.
	 */
	WheelMainNoTime wheelMain;
	/**
	 * Used only to parse the birth date text when seeding the picker, so the field text must match
	 * this pattern to be used.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	private SimpleDateFormat sf = null;
	ImageView faceImg;

	//圆形图片
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
			.resetViewBeforeLoading(true)
			.cacheOnDisc(true)
			.imageScaleType(ImageScaleType.EXACTLY) 
			.bitmapConfig(Bitmap.Config.RGB_565) 
			.displayer(new CircleDisplayer())
			.build(); // 构建完成

	/**
	 * Only displayImage does work here: InitUserInfo calls it directly to load the head picture
	 * into faceImg with the circular options.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
		}
		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoader.getInstance().displayImage(imageURL, imageView,options);
		}
	};
	

	@Override 
	protected void onCreate(Bundle savedInstanceState) {// 当程序被创建的时候执行
		
		// setContentView must run before InitView, because findViewById finds nothing until the
		// layout is set.
		super.onCreate(savedInstanceState);  
		instance = this;
		
		setContentView(R.layout.em_activity_update_myinfo);// 与界面相关联  
		InitView();
		// Calendar.MONTH is zero-based, hence the +1 below; parts are not zero-padded, so month 3
		// and day 5 give "-3-5". This default stays only until InitUserInfo succeeds.
		Calendar calendar=Calendar.getInstance();
        // 给默认值
        birthDate.setText( calendar.get(Calendar.YEAR) +"-"+ (calendar.get(Calendar.MONTH)+1) +"-"+ calendar.get(Calendar.DAY_OF_MONTH));


        //////////////////////////初始化用户数据/////////////////////////////////
		this.InitUserInfo();
	}

	/**
	 * nickName is a read-only label and nickNameE the editable field; both receive the same server
	 * value. loveNum and mylevel get this listener, but onClick has no case for their ids, so
	 * tapping them does nothing.
	 */
	private void InitView() {// 与界面进行关联 
		
		  update_info_back = (Button) findViewById(R.id.update_info_back);// 返回按钮    
		  update_info_back.setOnClickListener(this);
		  
		  faceImg = (ImageView) findViewById(R.id.faceImg);// 头像    
		  faceImg.setOnClickListener(this);
		  
		  update_submit = (TextView) findViewById(R.id.update_submit);// 提交按钮    
		  update_submit.setOnClickListener(this);

		  nickNameE = (EditText) findViewById(R.id.nickNameE);//昵称
		  name =(EditText) findViewById(R.id.name);//姓名
		  tel =(EditText) findViewById(R.id.tel);//电话
		  address =(EditText) findViewById(R.id.address);//地址
		  nickName =(TextView) findViewById(R.id.nickName);
		  
		  birthDate =(TextView) findViewById(R.id.birthDate);
		  birthDate.setOnClickListener(this);// 按钮的监听器
		  
		  sex=(TextView) findViewById(R.id.sex);
		  sex.setOnClickListener(this);
		  
		  cardpic=(TextView) findViewById(R.id.cardpic);
		  cardpic.setOnClickListener(this);
		  
		  loveNum=(TextView) findViewById(R.id.loveNum);
		  loveNum.setOnClickListener(this);
		  
		  mylevel=(TextView) findViewById(R.id.mylevel);
		  mylevel.setOnClickListener(this);
		 
	}  
	  
	@Override  
	public void onClick(View v) {// 所有的button点击的监听事件，都执行这个方法   
	    switch (v.getId()) {// 获取事件的Source
	    case R.id.update_info_back:// 返回按钮被点击了    
	          ModifyMyInfoActivity.this.finish();// 退出当前activity并返回到父界面   
	          break;  
 
	    // Each field is read as currently displayed, so the birth date is whatever text the picker
	    // or the server last wrote.
	    case R.id.update_submit:
	    	File cardPic =new File("");
	    	File headPic =new File("");
	    	String nickName =nickNameE.getText().toString();
	    	String realName =name.getText().toString();
	    	String birthday =birthDate.getText().toString();
	    	String sexValue =sex.getText().toString();
	    	// Maps the displayed label back to the server code: "男" becomes "0", any other text
	    	// becomes "1", matching the reverse mapping in InitUserInfo.
	    	if(sexValue.equals("男")){
	    		sexValue ="0";
	    	}else{
	    		sexValue ="1";
	    	}
	    	String userTel =tel.getText().toString();
	    	String userAddress =address.getText().toString();
	    	File userCardPic =new File("");
	    	// Shown before the call because UpdateInfo returns at once and the outcome arrives
	    	// later in a dialog or toast.
	    	Toast.makeText(instance, "信息提交中", Toast.LENGTH_LONG).show();
	    	UpdateInfo(cardPic,headPic,nickName,realName,birthday, sexValue, userTel,userAddress,userCardPic);
	    	break;
	    case R.id.faceImg:
	    	this.options();
	    	break;
	    case R.id.birthDate:
	    	 // Builds a fresh picker view for each tap, so no state carries over between dialogs.
	    	 LayoutInflater inflater = LayoutInflater.from(this);  
	    	 final View timepickerview= inflater.inflate(R.layout.timepicker,null);  
	         ScreenInfo screenInfo = new ScreenInfo(this);  
	         wheelMain = new WheelMainNoTime(timepickerview);  
	         wheelMain.screenheight = screenInfo.getHeight();  
	         String time=birthDate.getText().toString();
	         	 
             // The calendar starts at today and moves only if the current text parses as
             // yyyy-MM-dd; a ParseException is just printed and today is kept.
             Calendar calendar = Calendar.getInstance();  
             
             if(JudgeDate.isDate(time, "yyyy-MM-dd")){
            	 try {  
                     calendar.setTime(dateFormat.parse(time));  
                 } catch (ParseException e) {  
                     e.printStackTrace();  
                 }  
             }
             int year = calendar.get(Calendar.YEAR);  
             int month = calendar.get(Calendar.MONTH);  
             int day = calendar.get(Calendar.DATE);     
        // Seeds the wheels with the parsed or current date; month is still zero-based here.
        wheelMain.initDateTimePicker(year, month, day);  
         new AlertDialog.Builder(this)  
             .setTitle("选择出生日期")  
             .setView(timepickerview)  
             .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            	 public void onClick(DialogInterface dialog, int which) {  
                   
            		 // Only the confirm button writes back; cancel leaves the text unchanged.
            		 // UpdateInfo later appends a time to this text before converting it to a
            		 // timestamp.
            		 birthDate.setText(wheelMain.getTime());
            	 }  
            }) .setNegativeButton("取消", new DialogInterface.OnClickListener() {  
                     public void onClick(DialogInterface dialog, int which) {  
                     }  
                 }) .show();  
       
	    	break;
	    case R.id.sex:
	    	change_sex();
	    	break;
	    case R.id.cardpic:
	    	this.options_card();
	    	break; 	
	    }
	}  
	
	
	/**
	 * Offers two items: index 0 sets "男", index 1 sets "女"; dismissing without a choice keeps the
	 * current label.
	 */
	public void change_sex(){
		  AlertDialog.Builder builder = new AlertDialog.Builder(instance);    
	        String[] strarr = {"男","女"};    
	        builder.setItems(strarr, new DialogInterface.OnClickListener() {  

	            @Override    
	            public void onClick(DialogInterface dialog, int which) {     
	                if (which == 0) {    
	                	sex.setText("男");
	                } else {    
	                	sex.setText("女");    
	                }    
	            }  
	        });    
	    
    		builder.show();    
	}
	
	 /**
	  * 获取用户信息
	  */
	public void InitUserInfo(){
	  	   // Sends a GET with the token and user id held by DemoHelper; results are applied on the
	  	   // response callbacks.
	  	   String urlString = "http://www.app-server.example:2012/getUser.php"; 
	  	   RequestParams params = new RequestParams(); 
		   params.put("token", DemoHelper.getInstance().getQianxunToken());// 添加要传的参数 
		   params.put("userId", DemoHelper.getInstance().getQianxunUserID());// 添加要传的参数 
		   
		   HttpUtil.get(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {//请求失败 
					Toast.makeText(ModifyMyInfoActivity.instance, "网络异常", Toast.LENGTH_LONG).show();
			 }
	    		/*
	    		 * (非 Javadoc)返回信息执行
	    		 * @see com.loopj.android.http.AsyncHttpResponseHandler#onSuccess(int, org.apache.http.Header[], byte[])
	    		 */
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try{
				 // Expects a top-level object holding a "data" object. getString throws
				 // JSONException for a missing key, which is caught below, but views filled before
				 // that key keep their new values.
				 JSONObject jsonObj = new JSONObject(new String(responseBody));
				 JSONObject dataObject = jsonObj.getJSONObject("data");
				 nickName.setText(dataObject.getString("nickName"));
				 nickNameE.setText(dataObject.getString("nickName"));
				 name.setText(dataObject.getString("realName"));
				 // The server birthday is split on "." and only the part before the first dot goes
				 // to timeStamp2Date, so "123.45" is passed as "123".
				 birthDate.setText(dataObject.getString("birthday")==null?"":StringUtil.timeStamp2Date(dataObject.getString("birthday").toString().split("\\.")[0], "yyyy-MM-dd"));
				 // "1" shows as "女", any other value as "男", the reverse of the mapping used on
				 // submit.
				 sex.setText(dataObject.getString("sex").equals("1")?"女":"男");
				 tel.setText(dataObject.getString("userTel"));
				 address.setText(dataObject.getString("userAddress"));
				 // Keeps a long address on one scrolling line instead of wrapping.
				 address.setSingleLine(true);
				 address.setHorizontallyScrolling(true);
				 loveNum.setText(dataObject.getString("loveNum"));
				 mylevel.setText(dataObject.getString("userLevel"));
				 // Caches head path, nickname and the raw data JSON in DemoHelper so other screens
				 // can read them without another request.
				 DemoHelper.getInstance().setQianxunUserHead(dataObject.getString("headPic").toString());
				 DemoHelper.getInstance().setQianxunNickName(dataObject.getString("nickName").toString());
				 DemoHelper.getInstance().setQianxunUserData(jsonObj.getString("data"));
				 //保存用户缓存数据
				 DemoHelper.getInstance().getUserProfileManager().setCurrentPublicUserNick(dataObject.getString("nickName").toString());
				 // The avatar is stored as the server base address plus the relative headPic path
				 // returned in the data.
				 DemoHelper.getInstance().getUserProfileManager().setCurrentPublicUserAvatar("http://www.app-server.example:2012/"+dataObject.getString("headPic").toString());
	            if(dataObject.getString("headPic").toString()!=null){
	            	mAdCycleViewListener.displayImage("http://www.app-server.example:2012/"+dataObject.getString("headPic").toString(), faceImg);
	            }
				} catch (JSONException e) {
					Toast.makeText(ModifyMyInfoActivity.instance, "连接异常", Toast.LENGTH_LONG).show();
				}
			}
	            
	    	 }); 
	}
	
	/**
	 * 信息编辑
	 * @param cardPic
	 */
	public void UpdateInfo(File cardPic, File headPic ,String nickName ,String realName,String birthday, String sex,  String userTel, String userAddress,File userCardPic){
	    	   // Builds a multipart POST; the File parameters of this method are not read, photos
	    	   // come only from path and pathCard.
	    	   String urlString = "http://www.app-server.example:2012/modifyUser.php"; 
	    	   RequestParams params = new RequestParams(); 
	               try {
	           	   params.put("token",  DemoHelper.getInstance().getQianxunToken());// 添加要传的参数 
	       		   params.put("userId",  DemoHelper.getInstance().getQianxunUserID());
	       		   params.put("nickName", nickName);
	       		   params.put("realName", realName);
	       		   // Appends a fixed time to the date text before converting, so the string handed
	       		   // to date2TimeStamp carries both date and time.
	       		   params.put("birthday", StringUtil.date2TimeStamp(birthday+" 10:10"));
	       		   params.put("sex", sex);
	       		   params.put("userTel", userTel);
	       		   params.put("userAddress", userAddress);
		       		// The head photo is attached only when a path was recorded and the file still
		       		// exists; otherwise the request goes without a headPic part.
		       		if(path!=null&&!path.equals("")){
		       			File headPicFile=new File(path);
		       			if(headPicFile.exists()){
		       				params.put("headPic", headPicFile);
		       			}
		       		}
	       		
		       		// Same rule for the ID card photo, using pathCard.
		       		if(pathCard!=null&&!pathCard.equals("")){
		       			File cardPicFile=new File(pathCard);
		       			if(cardPicFile.exists()){
		       				params.put("userCardPic", cardPicFile);
		       			}
		       		}
	       		
	           	// Asynchronous; its callbacks run after UpdateInfo has already returned.
	           	HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			   			@Override
					    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {//请求失败
	 					   Toast.makeText(ModifyMyInfoActivity.instance, "网络连接异常", Toast.LENGTH_LONG).show();
			    		}
			    		/*
			    		 * (非 Javadoc)返回信息执行
			    		 * @see com.loopj.android.http.AsyncHttpResponseHandler#onSuccess(int, org.apache.http.Header[], byte[])
			    		 */
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {//返回源代码执行
							try {
					        	   String resultStr = new String(responseBody);//将返回的字节数组转化成String
					        	   JSONObject jsonObj = new JSONObject(resultStr);//将返回的数据转换成JSONObject
					        	   // The dialog shows the server's msg whatever ret_code holds,
					        	   // and the profile is then re-fetched so the fields show the
					        	   // stored values.
					        	   String ret = jsonObj.getString("ret_code");
				        	   	   String msg = jsonObj.getString("msg");
				        	   	   new AlertDialog.Builder(ModifyMyInfoActivity.this)    
				        		   .setTitle("提示 ")///设置标题    
				        		   .setMessage(msg)//提示的具体内容    
				        		   .setPositiveButton("确定",null)//设置按钮    
				        		   .show();//进行显示 
				        	   ModifyMyInfoActivity.this.InitUserInfo();
				        	   } catch (JSONException e) {
				        		   Toast.makeText(ModifyMyInfoActivity.instance, "连接异常", Toast.LENGTH_LONG).show();
				        	   }
						}
		    	 	});
	    	  	} catch (FileNotFoundException e) {
	    		e.printStackTrace();
			}  
	}
	
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera, album or crop returns here, leaving path and pathCard as they were
		// and skipping the super call.
		if (resultCode == RESULT_CANCELED)
			return;
		// 拍照
		if (requestCode == 1) {
			// Codes 1, 2 and 3 handle the head photo: camera result, album result and crop result.
			// The captured image is looked for under external storage when mounted, else under the
			// app's files directory, with PhotoUtil.imageName appended.
			File icon = null;  
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {  
			        icon = new File(Environment.getExternalStorageDirectory() + PhotoUtil.imageName);  
			        if (!icon.exists()) {  
			        	icon = new File(Environment.getExternalStorageDirectory() + PhotoUtil.imageName);  
			        }  
			    } else {  
			    	icon = new File(ModifyMyInfoActivity.this.getFilesDir() + PhotoUtil.imageName);  
			    	if (!icon.exists()) {  
			    		icon = new File(ModifyMyInfoActivity.this.getFilesDir() + PhotoUtil.imageName);  
			        }  
			    }  
			// An empty path stops the flow, so no crop starts and the previous photo is kept.
			path = PhotoUtil.getPath(ModifyMyInfoActivity.this);// 获取路径
			if(TextUtils.isEmpty(path)){
				return ;
			}
			Uri sourceUri=UriPathUtils.getUri(this,path);
			// Crops the captured file to 500 by 500; the finished crop returns with code 3.
			PhotoUtil.startPhotoZoom(ModifyMyInfoActivity.this, Uri.fromFile(icon), 500, 500,sourceUri);
		}
		
		// 读取相册缩放图片
		if (requestCode == 2) {
			path = PhotoUtil.getPath(ModifyMyInfoActivity.this);// 获取路径
			if(TextUtils.isEmpty(path)){
				return ;
			}
			Uri sourceUri=UriPathUtils.getUri(this,path);
			// For album picks the source image comes from the returned intent's data Uri.
			PhotoUtil.startPhotoZoom(ModifyMyInfoActivity.this, data.getData(), 500, 500,sourceUri);
		}
		
		// 处理结果
		if (requestCode == 3) {
			// 这里要想办法添加进度条，不然会出现没有反应的状态
			Bitmap photo = PhotoUtil.convertToBitmap(path,
					500, 500);
			// A null bitmap leaves the current head image in place.
			if (photo != null) {
				faceImg.setImageBitmap(photo);
			}
		}
		
		//相关证件的照片的
		// 拍照
		if (requestCode == 11) {
			// Codes 11, 22 and 33 repeat the head-photo flow for the ID card photo through
			// PhotoUtilCard and pathCard.
			File icon = null;  
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {  
			        icon = new File(Environment.getExternalStorageDirectory() + PhotoUtilCard.imageName);  
			        if (!icon.exists()) {  
			        	icon = new File(Environment.getExternalStorageDirectory() + PhotoUtilCard.imageName);  
			        }  
			    } else {  
			    	icon = new File(ModifyMyInfoActivity.this.getFilesDir() + PhotoUtilCard.imageName);  
			    	if (!icon.exists()) {  
			    		icon = new File(ModifyMyInfoActivity.this.getFilesDir() + PhotoUtilCard.imageName);  
			        }  
			    }  
			// An empty pathCard stops here and no card photo is attached on submit.
			pathCard = PhotoUtilCard.getPath(ModifyMyInfoActivity.this);// 获取路径
			if(TextUtils.isEmpty(pathCard)){
				return ;
			}
			Uri sourceUri=UriPathUtils.getUri(this,pathCard);
			PhotoUtilCard.startPhotoZoom(ModifyMyInfoActivity.this, Uri.fromFile(icon), 500, 500,sourceUri);
		}
		
		// 读取相册缩放图片
		if (requestCode == 22) {
			pathCard = PhotoUtilCard.getPath(ModifyMyInfoActivity.this);// 获取路径
			if(TextUtils.isEmpty(pathCard)){
				return ;
			}
			Uri sourceUri=UriPathUtils.getUri(this,pathCard);
			PhotoUtilCard.startPhotoZoom(ModifyMyInfoActivity.this, data.getData(), 500, 500,sourceUri);
			
		}
			
		// 处理结果
		if (requestCode == 33) {
			// 这里要想办法添加进度条，不然会出现没有反应的状态
			Bitmap photo = PhotoUtilCard.convertToBitmap(pathCard,
					500, 500);
		}
		
		// Reached for every code that did not return early, including codes this screen does not
		// handle.
		super.onActivityResult(requestCode, resultCode, data);
	 }
	
	/**
	 * 相关证件的照片选择
	 */
	protected void options_card() {
		// Both items start an external activity through PhotoUtilCard; the result comes back to
		// onActivityResult with the card request codes.
		ActionSheetDialog mDialog = new ActionSheetDialog(this).builder();    
        mDialog.setTitle("选择");    
        mDialog.setCancelable(false);
        mDialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {    
                     @Override    
                     public void onClick(int which) {//点击后所执行事件 
        //拍照之后由onActivityResult接收数据并启动截图函数 
                    	 PhotoUtilCard.photograph(ModifyMyInfoActivity.this);    	
                    	}    
                  }) 
                  .addSheetItem("从相册选取", ActionSheetDialog.SheetItemColor.Blue, 	
                  new ActionSheetDialog.OnSheetItemClickListener() {    
                          @Override
                          public void onClick(int which){							//启动本地图片管理器选择图片   //通过相册获取图片
                        	  PhotoUtilCard.selectPictureFromAlbum(ModifyMyInfoActivity.this);
                          	} 
                        }) 
                        .show();
		                          
	}
	
	/**
	 * 头像照片选择
	 */
	protected void options() {
		// Same action sheet for the head photo, going through PhotoUtil, whose results arrive with
		// codes 1, 2 and 3.
		ActionSheetDialog mDialog = new ActionSheetDialog(this).builder();    
        mDialog.setTitle("选择");    
        mDialog.setCancelable(false);
        mDialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {    
                     @Override    
                     public void onClick(int which) {//点击后所执行事件 
        //拍照之后由onActivityResult接收数据并启动截图函数 
                    	 PhotoUtil.photograph(ModifyMyInfoActivity.this);  	
                    	}    
                  }) 
                  .addSheetItem("从相册选取", ActionSheetDialog.SheetItemColor.Blue, 	
                  new ActionSheetDialog.OnSheetItemClickListener() {    
                          @Override
                          public void onClick(int which){							//启动本地图片管理器选择图片   //通过相册获取图片
                        	  PhotoUtil.selectPictureFromAlbum(ModifyMyInfoActivity.this);
                          	} 
                        }) 
                        .show();
		                          
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
