/*
 * Shows a full-screen filter dialog that lists DataFilter groups through FilterLvAdapter and
 * returns the chosen filters to a listener set by the caller. show takes a deep-copy snapshot of
 * the filter array into dfsTem. The cancel header restores dfs from that snapshot, reset clears
 * the choices in the adapter, and finish passes the adapter's selection to OnFinishClickListener
 * and dismisses. Views are inflated and wired in init, which runs on every onStart, while the
 * adapter is created once and reused. Attribute-type changes are forwarded to
 * OnAttriteTypeItemClickListener as they happen.
 */
package com.app.shanjiang.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.FilterLvAdapter;
import com.app.shanjiang.data.DataFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义分类筛选超级搜索盒子
 *
 */
public class CustomFilterDialog extends Dialog implements View.OnClickListener{
	/**
	 * Filled only in show, so it stays null until the dialog has been shown once; in that case
	 * cancel does not restore anything.
	 */
	private DataFilter[] dfsTem ;//用来存放原数据，然后在点取消的时候恢复数据
	private DataFilter[] dfs ;//数据
	private Context context;//上下文
 	private FilterLvAdapter filterAdapter;//listView适配器
	private TextView headCancel;
	private ListView filterLv ;//信息筛选类型
	private Button finishBt ;//完成按钮	
	private Button resetBtn;//重置按钮
	private OnFinishClickListener onFinishClickListener ;
	private OnAttriteTypeItemClickListener mOnAttriteTypeItemClickListener;
    /**
     * Passed straight to FilterLvAdapter; this class does not otherwise read it.
     */
    private boolean isAttention;

	public CustomFilterDialog(Context context,DataFilter[] dfs, boolean isAttention){
		super(context);
		this.context = context ;
		this.dfs = dfs;
        this.isAttention = isAttention;
	}

	public CustomFilterDialog(Context context, int theme,DataFilter[] dfs, boolean isAttention) {
        super(context, theme);
        this.context = context ;
        this.dfs = dfs;
        this.isAttention = isAttention;
    }

	/**
	 * This constructor leaves dfs null, so show takes no snapshot.
	 */
	public CustomFilterDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, boolean isAttention) {
        super(context, cancelable, cancelListener);
        this.context = context ;
        this.isAttention = isAttention;
    }
	
	@Override 
	protected void onStart(){
		super.onStart();
		// Dialog.show calls onStart, so the content view and adapter exist by the time show
		// continues past super.show.
		init();
	}
	
	public void setonFinishClickListener(OnFinishClickListener onFinishClickListener){
		this.onFinishClickListener = onFinishClickListener;
	}
	
	public void setOnAttriteTypeItemClickListener(OnAttriteTypeItemClickListener mOnAttriteTypeItemClickListener){
		this.mOnAttriteTypeItemClickListener = mOnAttriteTypeItemClickListener;
	}
	
	public void init(){
		View  view = LayoutInflater.from(context).inflate(R.layout.dialog_filter, null);
		setContentView(view);
		// The cast requires the dialog to be built with an Activity context; any other Context
		// throws ClassCastException here.
		WindowManager windowManager = ((Activity) context).getWindowManager();
        Window win=this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();  
        Display display = windowManager.getDefaultDisplay();
        // Sizes the dialog to the whole display; for example, a 1080 by 1920 screen gives a 1080
        // by 1920 dialog.
        lp.width =display.getWidth();  
        lp.height =display.getHeight();  
        win.setWindowAnimations(R.style.anim_pop_bottombar);// 添加动画  
        lp.alpha=0.98f;
      
		initViews(view);
		initListener();
		
		getWindow().getAttributes().gravity = Gravity.CENTER;
		// The adapter is built on the first onStart only; later starts keep its selections and
		// just refresh it.
		if (filterAdapter == null) {
			filterAdapter = new FilterLvAdapter(context,dfs, isAttention);
			filterAdapter.setOnClickUpdateAttriteTypeData(new FilterLvAdapter.OnClickUpdateAttriteTypeData() {
				
				@Override
				public void updateData() {
					if(mOnAttriteTypeItemClickListener != null){
						// Fires whenever the adapter reports an attribute-type change and passes
						// the adapter's current selection string; nothing is sent when no listener
						// is set.
						mOnAttriteTypeItemClickListener.onItemClick(filterAdapter.getSelectAttriteTypeData());
					}
				}

			});
		}else{
			filterAdapter.notifyDataSetChanged();
		}
		filterLv.setAdapter(filterAdapter);

	}

	public DataFilter[] notifyDataSetChanged(DataFilter[] dfs){
		if(filterAdapter != null){
			// The array returned by the adapter becomes dfs. Before the first onStart there is no
			// adapter, so the argument is ignored and the old dfs is returned.
			this.dfs = filterAdapter.updateData(dfs);
		}
		return this.dfs;
	}

	private void initListener(){
		headCancel.setOnClickListener(this) ;
		finishBt.setOnClickListener(this);
		resetBtn.setOnClickListener(this);
	}

	protected void initViews(View view) {
		headCancel =(TextView) view.findViewById(R.id.dialog_head_cancel);
		resetBtn =(Button)view.findViewById(R.id.reset_btn);
		finishBt =(Button) view.findViewById(R.id.dialog_filter_finish);
		filterLv = (ListView) view.findViewById(R.id.dialog_filter_lv);

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_head_cancel:
			if(this.isShowing()){//如果是当前的获去实例化的对象处于现实状态就去关掉它
				//然后点击取消的时候就把原来的数据更新一遍
				if (dfsTem!=null) {
					// Copies the snapshot back over dfs, replacing each element with a fresh copy,
					// so choices made since show are undone.
					updateData(this.dfs, this.dfsTem);
				}
				this.dismiss();
			}
			break;
		case R.id.reset_btn://重置
			// The button is wired in init, which also creates the adapter, so filterAdapter is
			// non-null here.
			filterAdapter.resetSelected();
			break ;
		case R.id.dialog_filter_finish://完成
			// onFinishClickListener must be set with setonFinishClickListener before this button
			// is pressed, since it is called without a null check.
			onFinishClickListener.onFinishClick(filterAdapter.getSelectFilterData());//选取好之后需要返回一个选取的数据给使用者
			this.dismiss();
			
			break ;
		default:
			
			break;
		}
	}
	


	public interface OnFinishClickListener{
		public void onFinishClick(String data);//选取完成会需要返回一个参数给使用者
	}
	
	public interface OnAttriteTypeItemClickListener{
		public void onItemClick(String typeData);
	}
	
	
	@Override
	public void show() {
		
		// super.show must come first because it triggers onStart and so init, which creates the
		// filterAdapter used on the next line.
		super.show();
		filterAdapter.notifyDataSetChanged();
		if (this.dfs!=null) {//然后把this.fds的数据更新进去
			// A fresh array the same length as dfs receives deep copies, so later edits to the
			// lists in dfs do not reach the snapshot.
			dfsTem = new DataFilter[this.dfs.length];
			updateData(this.dfsTem, this.dfs);
		}
		
	}
	
	public void resetData(){
		if (dfs!=null) {
			for(int i=0;i<dfs.length;i++){
				dfs[i].selectNameForTypeId.clear();
				dfs[i].selectPosition.clear();
				dfs[i].selectTypeId.clear();
				// Each group ends with position 0 as its only selected position, so selectPosition
				// [2, 5] becomes [0], and the selected ids and names are emptied.
				dfs[i].selectPosition.add(0);
			}
		}
	}
	
	public void updateData(DataFilter[] targetDataFilters ,DataFilter[] updateDataFilters ){
		// Both arrays must be at least as long as dfs, since the loop bound is dfs.length whatever
		// arrays are passed in.
		for (int i = 0; i < dfs.length; i++) {
			DataFilter dataFilter= new DataFilter();
			dataFilter.name = updateDataFilters[i].name;
			dataFilter.type = updateDataFilters[i].type;
			dataFilter.typeId = updateDataFilters[i].typeId;
			dataFilter.typeName = updateDataFilters[i].typeName;
			dataFilter.typePressName = updateDataFilters[i].typePressName;
			List<String> selectTypeId = new ArrayList<String>();
			// New lists are built rather than shared, so the target and source never hold the same
			// selection list.
			selectTypeId.addAll(updateDataFilters[i].selectTypeId);
			dataFilter.selectTypeId = selectTypeId;
			List<String> selectNameForTypeId = new ArrayList<String>();
			selectNameForTypeId.addAll(updateDataFilters[i].selectNameForTypeId);
			dataFilter.selectNameForTypeId = selectNameForTypeId;
			List<Integer> selectPosition = new ArrayList<Integer>();
			selectPosition.addAll(updateDataFilters[i].selectPosition);
			dataFilter.selectPosition = selectPosition;
			targetDataFilters[i] = dataFilter ;//然后在把这个结果给dfsTem
		}
	
	}
}
