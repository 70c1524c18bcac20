/*
 * Shows a salary slip for last month, the current month, or a month chosen in a date picker. Each
 * query disables the three buttons, builds a request from account, device id and month, and sends
 * it in the background through a SocketClient that reports to this fragment's handler. The session
 * codes are "10", "11" and "12" for the three cases. buildAdapter checks the reply's field layout,
 * turns it into name/value rows through parseSalaryItems, plays a success or error sound, and
 * returns a SimpleAdapter. bindViews must run in onCreateView before any query or buildAdapter
 * call, since those use the buttons and the title view directly.
 */
package com.sydefen.SalaryBill;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sydefen.util.FieldParser;
import com.sydefen.util.SoundPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalaryFragment extends Fragment  {

	/** 展示上个月月份的按钮和展示当月月份的按钮 */
	private Button lastMonthButton, currMonthButton;

	/** 选择月份的按钮 */
	private Button chooseMonthButton;

	/** 选择月份对话框 */
	DatePickerDialog monthPicker;

	/** 工资条弹出层动画 */
	Animation enterAnimation;
	private Animation exitAnimation;
	
	/** 工资项目展示列表 */
	ListView salaryList;
	
	/** 工资条布局 */
	LinearLayout popupLayout;
	
	/** 工资条标题和提示消息 */
	TextView salaryTitle, salaryTips;
	
	/** 用户选中的年月 */
	String selectedMonth;
	
	/** 展示工资的适配器 */
	SimpleAdapter salaryAdapter;

	/** Activity上下文对象 */
	Context context;
	
	/**
	 * Every query passes this one handler to its SocketClient, so all three month queries report
	 * to the same handler.
	 */
	private Handler handler = new QueryResultHandler(this);

	public SalaryFragment(Context context) {
        this.context = context;
    }

	/** 系统重建界面时使用的构造函数 */
	public SalaryFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The attaching activity replaces any context given to the constructor. A fragment
		// recreated through the no-argument constructor therefore still has a context before
		// onCreateView uses it for the animations and the picker.
		context = activity;
	}

    @Override
	public View onCreateView(LayoutInflater inflater,
	ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frag_salary, container, false);
		// 绑定控件的视图
		bindViews(rootView);
		// 绑定控件的监听事件
		bindListeners();
        return rootView;
	}

    /**
	 * 发送Socket请求以查询上个月
	 */
	final void queryLastMonth() {
		// 禁用相关按钮（防止多次提交）
		setButtonsEnabled(false);
		// The request fields are account, device id and month, in that order.
		String[] fields = new String[3];
		fields[0] = SalaryBillData.account;
		fields[1] = SalaryBillData.deviceId;
		fields[2] = ProtocolUtil.getLastMonth();
		// 转换查询字段的格式
		if (!SalaryBillData.employeeMobile.equals(""))
			fields = new String[] {
					ProtocolUtil.joinArray(fields), SalaryBillData.employeeMobile };
		// 创建Socket客户端
		SocketClient client = new SocketClient(context, handler);
		// 打包字段
		String requestInfo = ProtocolUtil.buildRequest(
				"10", fields);
		// 发送请求
		client.setSessionCode("10");
		// The session code set here matches the code packed into the request by buildRequest.
		client.sendInBackground(requestInfo);
	}
	
	/**
	 * 发送Socket请求以查询当月
	 */
	final void queryCurrentMonth() {
		// 禁用相关按钮（防止多次提交）
		setButtonsEnabled(false);
		// This follows queryLastMonth step by step, but uses the current month and session code
		// "11".
		String[] fields = new String[3];
		fields[0] = SalaryBillData.account;
		fields[1] = SalaryBillData.deviceId;
		fields[2] = ProtocolUtil.getCurrentMonth();
		// 转换查询字段的格式
		if (!SalaryBillData.employeeMobile.equals(""))
			fields = new String[] {
					ProtocolUtil.joinArray(fields), SalaryBillData.employeeMobile };
		// 创建Socket客户端
		SocketClient client = new SocketClient(context, handler);
		// 打包字段
		String requestInfo = ProtocolUtil.buildRequest(
				"11", fields);
		// 发送请求
		client.setSessionCode("11");
		client.sendInBackground(requestInfo);
	}

	/**
	 * 发送Socket请求以查询自定义月份
	 */
	final void queryChosenMonth() {
		// 禁用相关按钮（防止多次提交）
		setButtonsEnabled(false);
		// selectedMonth must be set before this runs; MonthSetListener sets it just before calling
		// here.
		String[] fields = new String[3];
		fields[0] = SalaryBillData.account;
		fields[1] = SalaryBillData.deviceId;
		fields[2] = selectedMonth;
		// 转换查询字段的格式
		if (!SalaryBillData.employeeMobile.equals(""))
			fields = new String[] {
					ProtocolUtil.joinArray(fields), SalaryBillData.employeeMobile };
		// 创建Socket客户端
		SocketClient client = new SocketClient(context, handler);
		// 打包字段
		String requestInfo = ProtocolUtil.buildRequest(
				"12", fields);
		// 发送请求
		client.setSessionCode("12");
		client.sendInBackground(requestInfo);
	}

	/**
	 * 构造展示工资的适配器
	 * @param fields 工资字段序列
	 * @return SimpleAdapter对象
	 */
	SimpleAdapter buildAdapter(String[] fields) {
		List<Map<String, String>> items = new ArrayList<>();
		// The reply holds the month at fields[0] and the posting count at fields[1]. Then, for
		// each posting, come 5 fixed fields, a key count, and that many name/amount pairs.
		int nFields = fields.length;
		Log.d("DEBUG", String.format("nFields = {%d}", nFields));
		// 字段数不符
		if (nFields < 2) {
			Map<String, String> item = new HashMap<>();
			item.put("salary_name", "[查询失败]");
			item.put("salary_value", "返回报文字段不足");
			items.add(item);
			// 播放失败音频
			SoundPlayer player = new SoundPlayer(context);
			player.play(R.raw.error);
		}
		// 字段数满足最低长度
		else {
			String curDate = fields[0];
			// Integer.valueOf throws NumberFormatException when the count field is not a plain
			// integer.
			int loopCnt = Integer.valueOf(fields[1]);
			Log.d("DEBUG", String.format("loop cnt = {%d}", loopCnt));
			// 某个月份无工资，则自动列表提示
			if (loopCnt == 0) {
				Map<String, String> item = new HashMap<>();
				item.put("salary_name", "[查询提示]");
				item.put("salary_value", String.format("暂无%s月工资记录", curDate));
				items.add(item);
				// 播放失败音频
				SoundPlayer player = new SoundPlayer(context);
				player.play(R.raw.error);
			}
			// 根据上账次数循环
			else {
				// The loop walks the reply posting by posting to work out its expected length. For
				// example, with 2 postings holding 3 and 1 keys, the total starts at 2. fields[7]
				// holds 3, which gives 2+6+6=14. fields[19] holds 1, which gives 14+6+2=22. The
				// reply must therefore have exactly 22 fields.
				int expectedLength = 2;
				for (int i = 0; i < loopCnt; i++) {
					// A posting missing from the reply counts no keys, so the lengths differ.
					int keyCnt = expectedLength + 5 < nFields ? Integer.valueOf(fields[expectedLength + 5]) : 0;
					// 5为上账字段的个数
					expectedLength += 5 + 1 + keyCnt * 2;
				}
	            // 字段长度不一致
	            if (nFields != expectedLength) {
	                Map<String, String> item = new HashMap<>();
	                item.put("salary_name", "[查询失败]");
	                item.put("salary_value", "返回报文循环数不符");
	                items.add(item);
	                // 播放失败音频
					SoundPlayer player = new SoundPlayer(context);
		            player.play(R.raw.error);
	            }
	            // 字段长度一致，依次显示工资项
	            else {
					// The title shows the month and the posting count only when the layout checks
					// out; the error paths leave the title as it was.
					salaryTitle.setText(String.format("%s (上账%d次)",
							curDate, loopCnt));
	                items = parseSalaryItems(loopCnt, fields);
		            // 播放成功音频
					SoundPlayer player = new SoundPlayer(context);
		            player.play(R.raw.legend);
	            }
			}
		}
		// The adapter is kept in salaryAdapter as well as returned. Its keys map salary_name and
		// salary_value to the two text views of each row.
		salaryAdapter = new SimpleAdapter(
				context,
				items,
				R.layout.salary_item,
				new String[] { "salary_name", "salary_value" },
				new int[] { R.id.salary_name, R.id.salary_value } );
        return salaryAdapter;
	}

	/**
	 * 解析每次上账的工资项目
	 * @param loopCnt 上账循环次数
	 * @param fields 账单字段数组
	 * @return Map实例列表
	 */
	private List<Map<String, String>> parseSalaryItems(int loopCnt,
			String[] fields) {
		List<Map<String, String>> salaryList = new ArrayList<>();
		// indexKey runs ahead to read each posting's key count, while indexRow marks where the
		// current posting starts. Both begin at 2, just past the month and the count.
		int indexKey = 2;
		int indexRow = 2;
		// 具体处理每一行上账信息
		for (int i = 0; i < loopCnt; i++) {
			// 跳过上账日期及各项合计字段
			indexKey += 5;
			// 取得每一行的关键字个数
			int keyCnt = Integer.valueOf(fields[indexKey]);
			// 跳过关键字个数字段及各关键字的名称和值
			indexKey += 1 + keyCnt * 2;
			// 获取每一行的字段个数(每次都要重新计算)
			int fieldCnt = keyCnt * 2 + 6;
			// 逐个处理该行的每个字段
			// 固定字段(上账日期及各项合计)
			for (int j = 0; j < 6; j++) {
				// Empty fields are skipped, so a blank total produces no row at all.
				if (fields[indexRow + j].length() != 0) {
					Map<String, String> item = new HashMap<>();
					if (j == 0) {
						item.put("salary_name", "\u2606上账日期");
					}
					if (j == 1) {
						item.put("salary_name", "\u25e6\ufe0e应发合计");
					}
					if (j == 2) {
						item.put("salary_name", "\u25e6\ufe0e实发合计");
					}
					if (j == 3) {
						item.put("salary_name", "\u25e6\ufe0e应扣合计");
					}
					if (j == 4) {
						item.put("salary_name", "\u25e6\ufe0e扣税合计");
					}
					// The posting date at j=0 is shown as it is; the four totals at j=1..4 go
					// through formatAmount.
					if (j == 0)
						item.put("salary_value", fields[indexRow + j]);
					else if (j < 5)
						item.put("salary_value",
								FieldParser.formatAmount(fields[indexRow + j]));
					
					// j=5 is the key-count field, which is counted for its position but never
					// shown as a row.
					if (j != 5) {
						salaryList.add(item);
						Log.d("DEBUG", String.format("{%s - %s}",
								item.get("salary_name"), item.get("salary_value")));
					}
				}
			}
			// 关键字字段(工资项目名称和金额)
			for (int j = 0; j < keyCnt; j++) {
				// Each posting's name/amount pairs start 6 places after its first field. Pair j
				// has its name at indexRow+6+2j and its amount right after.
				if (fields[indexRow + 6 + j * 2]
						.length() != 0) {
					Map<String, String> item = new HashMap<>();
					item.put("salary_name",
							fields[indexRow + 6 + j * 2]);
					item.put(
							"salary_value",
							FieldParser.formatAmount(fields[indexRow
									+ 6 + j * 2 + 1]));
					salaryList.add(item);
					Log.d("DEBUG", String.format("{%s - %s}",
							item.get("salary_name"), item.get("salary_value")));
				}
			}
			// 最后空一行显示列表间隔
			indexRow += fieldCnt;
			// A blank row follows every posting, including the last one, to space out the list.
			Map<String, String> item = new HashMap<>();
			item.put("salary_name", "");
			item.put("salary_value", "");
			salaryList.add(item);
		}
		return salaryList;
	}

	/**
     * 绑定控件的视图，给相应的控件赋值
     */
    private void bindViews(View rootView) {
		// 绑定按钮的视图
		lastMonthButton = (Button) rootView.findViewById(R.id.btn_last_month);
		currMonthButton = (Button) rootView.findViewById(R.id.btn_curr_month);
		chooseMonthButton = (Button) rootView.findViewById(R.id.btn_choose_month);
		// 绑定其它视图
		popupLayout = (LinearLayout) rootView.findViewById(R.id.ll_popupLayout);
		salaryList = (ListView) rootView.findViewById(R.id.salary_list);
		salaryTitle = (TextView) rootView.findViewById(R.id.salary_title);
		salaryTips = (TextView) rootView.findViewById(R.id.salary_tips);
		// 装入工资条弹出动画的效果
		enterAnimation = AnimationUtils.loadAnimation(context, R.anim.test_enter);
		exitAnimation = AnimationUtils.loadAnimation(context, R.anim.test_exit);
		// 构造选择月份的对话框
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog.OnDateSetListener listener = new MonthSetListener(this);
		// The picker opens on today's date and reports its choice to MonthSetListener.
		monthPicker = new DatePickerDialog(context, listener,
						calendar.get(Calendar.YEAR),
		                calendar.get(Calendar.MONTH),
		                calendar.get(Calendar.DAY_OF_MONTH));
		// 配置对话框的相关属性
		monthPicker.setTitle(getString(R.string.choose_month));
		// Android 3.0及以上版本才能通过此方法获取日期选择控件
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// getDatePicker only exists from API 11, hence the version check. Capping the date at
			// now keeps future months out of the picker.
			DatePicker datePicker = monthPicker.getDatePicker();
			if (datePicker != null)
				datePicker.setMaxDate(new Date().getTime());
		}
    }

	/**
	 * 设置该Fragment的所有Button是否可用
	 * @param enabled 给Button设置的值
	 */
	void setButtonsEnabled(Boolean enabled) {
		lastMonthButton.setEnabled(enabled);
		currMonthButton.setEnabled(enabled);
		chooseMonthButton.setEnabled(enabled);
	}
	
	/**
	 * 初始化按钮的监听事件
	 */
	private void bindListeners() {
		// Each click listener is given this fragment, which is where the query methods above are
		// called from.
		lastMonthButton.setOnClickListener(new LastMonthClickListener(this));
		currMonthButton.setOnClickListener(new CurrentMonthClickListener(this));
		chooseMonthButton.setOnClickListener(new ChooseMonthClickListener(this));
	}
}
