/*
 * Lets the user pick news filter criteria, then returns them to the calling activity as a
 * hand-built JSON string. Each clickable label opens a dialog: a list for sort order, a
 * province/city wheel pair, free-text age entry, or a date wheel. The chosen value is written back
 * into the label's text. Submit reads those labels and radio buttons, builds the JSON, and returns
 * it with result code 3 and isAct "1". Back returns the fixed default filter with isAct "0". The
 * wheel dialogs share the fields cityTxt and wheelMain: listeners write them, and confirm handlers
 * read them when the user taps.
 */
package com.taltanix.qianxun.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.taltanix.qianxun.R;
import com.taltanix.qianxun.utils.StringUtil;
import com.taltanix.qianxun.view.wheelcity.AddressData;
import com.taltanix.qianxun.view.wheelcity.OnWheelChangedListener;
import com.taltanix.qianxun.view.wheelcity.WheelView;
import com.taltanix.qianxun.view.wheelcity.adapters.AbstractWheelTextAdapter;
import com.taltanix.qianxun.view.wheelcity.adapters.ArrayWheelAdapter;
import com.taltanix.qianxun.view.wheelview.JudgeDate;
import com.taltanix.qianxun.view.wheelview.ScreenInfo;
import com.taltanix.qianxun.view.wheelview.WheelMain;
import com.taltanix.qianxun.widget.iosdialog.MyAlertDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ChooseStrActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Assigned in onCreate and used as the Context for the list and age dialogs.
	 */
	public static ChooseStrActivity instance;
	private RadioButton add_manRd,add_womenRd,add_manwomanRd;
	private TextView orderbyTv,cityTv,beginAgeTv,endAgeTv,beginDateTimeTv,endDateTimeTv,submitTv,backTv;
	/**
	 * Replaced each time a date dialog opens. The confirm handler reads this field when it is
	 * tapped, so it sees the picker of the dialog that is showing.
	 */
	WheelMain wheelMain; 
	/**
	 * Default filter sent back on Back: whole country, age and time ranges "0,0", sex "2" meaning
	 * all.
	 */
	private String   chooseJsonStr="{\"city\":\"全国\",\"age\":\"0,0\",\"times\":\"0,0\",\"sex\":\"2\"}"; //性别: 0男1女2全部
	private String   orderStr="eCreatTime";
	/**
	 * Text built by the city wheels as province, two spaces, city. It keeps its last value if no
	 * wheel change fires.
	 */
	private String   cityTxt="全国";
	/**
	 * Format used to parse an existing date label when seeding a date picker.
	 */
	DateFormat  dateFormat=new SimpleDateFormat("yyyy-MM-dd");
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		instance=this;
		setContentView(R.layout.em_activity_news_choose);
		 
		initView();
	}
	private void initView()
	{
		
		backTv=(Button)findViewById(R.id.choose_news_back);
	    backTv.setOnClickListener(this);
	    
	    submitTv=(TextView)findViewById(R.id.choose_news_submit);
	    submitTv.setOnClickListener(this);

	    add_manRd=(RadioButton)findViewById(R.id.add_man);
	    add_womenRd=(RadioButton)findViewById(R.id.add_women);
	    add_manwomanRd=(RadioButton)findViewById(R.id.add_manwoman);
	    
	    orderbyTv=(TextView)findViewById(R.id.orderby);
	    orderbyTv.setOnClickListener(this);
	    
	    cityTv=(TextView)findViewById(R.id.city);
	    cityTv.setOnClickListener(this);
	   
	    beginAgeTv=(TextView)findViewById(R.id.beginAge);
	    beginAgeTv.setOnClickListener(this);
	    
	    endAgeTv=(TextView)findViewById(R.id.endAge);
	    endAgeTv.setOnClickListener(this);
	    
	    beginDateTimeTv=(TextView)findViewById(R.id.beginDateTime);
	    beginDateTimeTv.setOnClickListener(this);
	    
	    endDateTimeTv=(TextView)findViewById(R.id.endDateTime);
	    endDateTimeTv.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
			 case R.id.choose_news_back:
				 
				 // Back does not return the user's picks. It returns the defaults with orderby
				 // "eCreatTime" and isAct "0", so the caller can tell a cancel from a submit.
				 Intent i = new Intent();
			     i.putExtra("choose",chooseJsonStr);
			     i.putExtra("orderby","eCreatTime" ); 
			     i.putExtra("isAct","0");
				 setResult(3, i);
				 finish();
			 break;
			 case R.id.choose_news_submit:
				 
				 // Starts at "2" (all) in case no radio is checked. The checks run in order, so if
				 // several were checked, the last one wins.
				 String sexStrA="2";
				 if(add_manRd.isChecked())
				 {
					 sexStrA="0";
				 }
				 if(add_womenRd.isChecked())
				 {
					 sexStrA="1";
				 }
				 if(add_manwomanRd.isChecked())
				 {
					 sexStrA="2";
				 }
				  
				 
				 // The sort key comes from the label text, not from orderStr. "按时间" maps to
				 // eCreatTime, and any other text maps to eCommentNum.
				 String s=orderbyTv.getText().toString().trim().equals("按时间")?"eCreatTime":"eCommentNum";
				 String cityStrA=cityTv.getText().toString().trim();
				 String ageBeginStrA=beginAgeTv.getText().toString().trim();
				 String ageEndStrA=endAgeTv.getText().toString().trim();
				 // Both date labels pass through StringUtil.dateToTimestamp before they go into
				 // the "times" pair.
				 String timeBeginStrA=StringUtil.dateToTimestamp(beginDateTimeTv.getText().toString().trim());
				 String timeEndStrA=StringUtil.dateToTimestamp(endDateTimeTv.getText().toString().trim());
				 // Built by plain string concatenation. For example, city "广东  广州", ages 18 and 30
				 // and sex "1" give {"city":"广东  广州","age":"18,30","times":"<begin>,<end>",
				 // "sex":"1"  }, with the two converted dates filling times.
				 String chooseStr="{\"city\":\""+cityStrA+"\",\"age\":\""+ageBeginStrA+","+ageEndStrA+"\",\"times\":\""+timeBeginStrA+","+timeEndStrA+"\", \"sex\":\""+sexStrA+"\" "
				  + " }";
				 Intent ii = new Intent();
			     ii.putExtra("choose",chooseStr);
			     ii.putExtra("orderby",s ); 
			     ii.putExtra("isAct","1");
				 setResult(3, ii);
				 finish();
			 break;
			 
			 case R.id.orderby:  choose_orderby();
			 break;
			 case R.id.city:  choose_city();
			 break;
			 case R.id.beginAge:  choose_BeginAge();
			 break;
			 case R.id.endAge:  choose_EndAge();
			 break;
			 case R.id.beginDateTime:  choose_BeginTime();
			 break;
			 case R.id.endDateTime:  choose_EndTime();
			 break;
		}
	}
	public void choose_orderby()
	{
		// which is the index in strarr: 0 picks time order, and any other index picks attention
		// order.
		AlertDialog.Builder builder = new AlertDialog.Builder(instance);
		final String[] strarr = {"按时间", "按关注度"};
		builder.setItems(strarr, new DialogInterface.OnClickListener() {
				    
				    public void onClick(DialogInterface dialog, int which) 
				    {
				    	if(which==0)
				    	{ 
				    		orderStr="eCreatTime";
				    		orderbyTv.setText("按时间");
				    	}
				    	else
				    	{ 
				    		orderStr="eCommentNum";
				    		orderbyTv.setText("按关注度");
				    	}
				    }
				});
		builder.show();
	}
	/*********************************************
	 * 显示城市选择框
	 * *****************************************/ 
	private void choose_city()
	{
		
		// The wheel view updates cityTxt as the wheels move. Confirm copies it into the city
		// label, and Cancel does nothing.
		View  view=dialogm();
		MyAlertDialog dialog1 = new MyAlertDialog(this).builder()
				  .setTitle("选择城市").setView(view)
				  .setNegativeButton("取消", new View.OnClickListener() {
				   @Override
				   public void onClick(View v) {
				    
				   }
				  });
				 dialog1.setPositiveButton("确定", new View.OnClickListener() {
				   
				   @Override
				   public void onClick(View v) 
				   {
					   // Province and city both set to 全国 collapse to a single "全国", matching the
					   // default label.
					   if(cityTxt.equals("全国  全国"))
					   { 
						   cityTv.setText("全国");
					   }
					   else
					   {
						   cityTv.setText(cityTxt); 
					   }
				   }
				 });
				 dialog1.show();
	}
	/*********************************************
	 * 选择开始年龄
	 * *****************************************/ 
	private void choose_BeginAge()
	{
		 // Prompts for a start age in a plain EditText with a custom title. Cancel passes a null
		 // listener, so it only dismisses.
		 final EditText inputAge = new EditText(instance); 
		 inputAge.setBackgroundColor(Color.parseColor("#ffffff"));
		 inputAge.setPadding(20, 20, 20, 20);
		 TextView tvAge=new TextView(instance);
		 tvAge.setText("输入年龄");
		 tvAge.setTextSize(22);
		 tvAge.setPadding(60, 60, 60, 10);
		 tvAge.setTextColor(Color.parseColor("#000000"));
		 AlertDialog.Builder builderAge = new  AlertDialog.Builder(instance);
		 builderAge.setCustomTitle(tvAge)   
		       .setView(inputAge)   
		       .create();
		 builderAge.setNegativeButton("取消",null);   
		 builderAge.setPositiveButton("确定", new DialogInterface.OnClickListener()
		 {
			   public void onClick(DialogInterface dialog, int which)
			   {
				   // The text is copied as typed, with no numeric check, and may be empty.
				   beginAgeTv.setText(inputAge.getText().toString());
			   } 
		 });   
		 builderAge.show();  
	}
	/*********************************************
	 * 选择结束年龄
	 * *****************************************/ 
	private void choose_EndAge()
	{
		 // Same prompt as choose_BeginAge, but the result goes to the end-age label.
		 final EditText inputAge = new EditText(instance); 
		 inputAge.setBackgroundColor(Color.parseColor("#ffffff"));
		 inputAge.setPadding(20, 20, 20, 20);
		 TextView tvAge=new TextView(instance);
		 tvAge.setText("输入年龄");
		 tvAge.setTextSize(22);
		 tvAge.setPadding(60, 60, 60, 10);
		 tvAge.setTextColor(Color.parseColor("#000000"));
		 AlertDialog.Builder builderAge = new  AlertDialog.Builder(instance);
		 builderAge.setCustomTitle(tvAge)   
		       .setView(inputAge)   
		       .create();
		 builderAge.setNegativeButton("取消", null);   
		 builderAge.setPositiveButton("确定", new DialogInterface.OnClickListener()
		 {
			   public void onClick(DialogInterface dialog, int which)
			   {
				   endAgeTv.setText(inputAge.getText().toString());
			   } 
		 });   
		 builderAge.show();  
	}
	
	/*********************************************
	 * 选择开始日期时间
	 * *****************************************/ 
	private void choose_BeginTime()
	{
		// Opens a date wheel seeded from the current start-date label, falling back to today.
		LayoutInflater inflaterDl = LayoutInflater.from(this);
		View timepickerview = inflaterDl.inflate(R.layout.timepicker,null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview); 
		wheelMain.screenheight = screenInfo.getHeight(); 
		String time=beginDateTimeTv.getText().toString();
	    Calendar calendar = Calendar.getInstance();
	    
	    // The label seeds the calendar only if JudgeDate.isDate accepts it as yyyy-MM-dd.
	    // Otherwise the calendar keeps the current date.
	    if(JudgeDate.isDate(time, "yyyy-MM-dd"))
	    {
	     try {
	    	 calendar.setTime(dateFormat.parse(time));
	     } catch (ParseException e) {
	    	 e.printStackTrace();
	     }
	    }
	    int year = calendar.get(Calendar.YEAR);
	    // Calendar.MONTH is zero-based, so January is passed as 0.
	    int month = calendar.get(Calendar.MONTH);
	    int day = calendar.get(Calendar.DAY_OF_MONTH);
	    wheelMain.initDateTimePicker(year,month,day);//初始化时间
		new AlertDialog.Builder(this)
		.setTitle("选择丢失时间")
		.setView(timepickerview)
		.setPositiveButton("确定",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog,int which) 
			{
				// Writes the wheel's time text into the label, which submit later turns into a
				// timestamp.
				beginDateTimeTv.setText(wheelMain.getTime());
			}
		})
		.setNegativeButton("取消",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog,int which) 
			{
				 
			}
		})
		.show(); 
	}
	/*********************************************
	 * 选择结束日期时间
	 * *****************************************/ 
	private void choose_EndTime()
	{
		// Same flow as choose_BeginTime, but it is seeded from and writes back to the end-date
		// label.
		LayoutInflater inflaterDl = LayoutInflater.from(this);
		View timepickerview = inflaterDl.inflate(R.layout.timepicker,null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview); 
		wheelMain.screenheight = screenInfo.getHeight(); 
		String time=endDateTimeTv.getText().toString();
	    Calendar calendar = Calendar.getInstance();
	    
	    if(JudgeDate.isDate(time, "yyyy-MM-dd"))
	    {
	     try {
	    	 calendar.setTime(dateFormat.parse(time));
	     } catch (ParseException e) {
	    	 e.printStackTrace();
	     }
	    }
	    int year = calendar.get(Calendar.YEAR);
	    int month = calendar.get(Calendar.MONTH);
	    int day = calendar.get(Calendar.DAY_OF_MONTH);
	    wheelMain.initDateTimePicker(year,month,day);//初始化时间
		new AlertDialog.Builder(this)
		.setTitle("选择丢失时间")
		.setView(timepickerview)
		.setPositiveButton("确定",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog,int which) 
			{
				endDateTimeTv.setText(wheelMain.getTime());
			}
		})
		.setNegativeButton("取消",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog,int which) 
			{
				 
			}
		})
		.show(); 
	}
	

	/******************************************************************************* ***********************************
	 * dialogm()作用:生成城市选择框的视图================================================================      
	 ********************************************************************************************************************/
	
	private View dialogm()
	{
		    // Builds two linked wheels, provinces and their cities, from AddressData. Changing the
		    // province reloads the city wheel with that province's list.
		    View contentView = LayoutInflater.from(this).inflate(R.layout.wheelcity_cities_layout, null);
		    final WheelView country = (WheelView) contentView.findViewById(R.id.wheelcity_country);
		    country.setVisibleItems(2);
		    country.setViewAdapter(new CountryAdapter(this));

		    // ccities is held for the county level, which these two wheels do not display.
		    final String cities[][] = AddressData.CITIES;
		    final String ccities[][][] = AddressData.COUNTIES;
		    //初始化城市
		    final WheelView city = (WheelView) contentView.findViewById(R.id.wheelcity_city);
		    city.setVisibleItems(0);
		   
		    //给第一个View加联动事件
		    country.addChangingListener(new OnWheelChangedListener()
		    {
		      public void onChanged(WheelView wheel, int oldValue, int newValue)
		      {
		        // The city adapter is swapped and reset to index 0 first, so the city index used
		        // in the text is valid for the new province.
		        updateCities(city, cities, newValue);
		        cityTxt=AddressData.PROVINCES[country.getCurrentItem()]+"  "+AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()];
		      }
		    });
		    //给第二个View加联动事件
		    city.addChangingListener(new OnWheelChangedListener()
		    {
			   public void onChanged(WheelView wheel, int oldValue, int newValue)
			   {
				  // Rebuilds the text from both current indices whenever only the city changes.
				  cityTxt=AddressData.PROVINCES[country.getCurrentItem()]+"  "+AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()];
			   }
			});
		    // Both wheels start at index 1, the second entry.
		    country.setCurrentItem(1);
		    city.setCurrentItem(1);
        return contentView;
	}
	
	private void updateCities(WheelView city, String cities[][], int index)
	{
		  // Shows cities[index] in the wheel at text size 18 and resets the selection to 0,
		  // because the old index may exceed the new list.
		  ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(this, cities[index]);
		  adapter.setTextSize(18);
		  city.setViewAdapter(adapter);
		  city.setCurrentItem(0);
	}
	private void updatecCities(WheelView city, String ccities[][][], int index,int index2)
	{
		  // Same as updateCities, one level deeper, listing ccities[index][index2].
		  ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(this, ccities[index][index2]);
		  adapter.setTextSize(18);
		  city.setViewAdapter(adapter);
		  city.setCurrentItem(0);
	}
	
	/********************************************************************************************	
	 * CountryAdapter作用:显示第一项View
	 ********************************************************************************************/
	private class CountryAdapter extends AbstractWheelTextAdapter
	 {
	    // 省份名称
	    private String countries[] = AddressData.PROVINCES;
	     
	    /**
	     * Inflates wheelcity_country_layout for each item. setItemTextResource names the TextView
	     * in that layout that receives the province name.
	     */
	    protected CountryAdapter(Context context)
	    {
	      super(context, R.layout.wheelcity_country_layout, 0);
	      setItemTextResource(R.id.wheelcity_country_name);
	    }
	 
	    public View getItem(int index, View convertView, ViewGroup parent)
	    {
	      return super.getItem(index, convertView, parent);
	    }
	 
	    public int getItemsCount()
	    {
	      // The item count equals the number of provinces in AddressData.PROVINCES.
	      return this.countries.length;
	    }
	 
	    protected CharSequence getItemText(int index) {
	      return this.countries[index];
	    }
	 }
}
