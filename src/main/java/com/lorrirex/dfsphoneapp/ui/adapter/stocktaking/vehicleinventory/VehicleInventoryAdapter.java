/*
 * Backs a RecyclerView grid of vehicle stocktaking photos, keeping one HashMap per tile in
 * Alldatas that holds the photo bean, an integer state and a checked flag. setMaindatas rebuilds
 * those rows from fresh beans and carries over the state of any row with the same pic id; the
 * state and check accessors let callers change a row by position. Binding turns each row into a
 * tile: a null bean becomes the add tile, otherwise Glide loads the image and the state picks the
 * label, the waiting layout and the edit checkbox. Row taps go to RecycleViewClickListener and VIN
 * taps go to CallBack. The adapter never calls a notify method itself, so callers must refresh
 * after changing data.
 */
package com.lorrirex.dfsphoneapp.ui.adapter.stocktaking.vehicleinventory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.model.db.VehicleInventoryBean;
import com.lorrirex.dfsphoneapp.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车辆盘点拍照Adapter
 *
 */
public class VehicleInventoryAdapter extends RecyclerView.Adapter<VehicleInventoryAdapter.VehicleInventoryHolder>{
    private final String TAG = VehicleInventoryAdapter.class.getSimpleName();

    private DfsApplication application;
    private Context context;
    private LayoutInflater layoutInflater;

    private RecycleViewClickListener recycleViewClickListener;
    /**
     * Each map holds the bean under BEAN (null for the add tile), an Integer under STATE and a
     * Boolean under CHECKED. The list stays null after the two-argument constructor until
     * setAlldatas, setMaindatas or addItem runs, so the position accessors must not be used before
     * then.
     */
    private ArrayList<HashMap<String, Object>> Alldatas;

    private final String BEAN = "bean";
    private final String STATE = "state";
    private final String CHECKED = "checked";

    public VehicleInventoryAdapter(Context context, DfsApplication application){
        this.application = application;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    public VehicleInventoryAdapter(Context context, DfsApplication application,List<VehicleInventoryBean> maindatas) {
        super();
        this.application = application;
        this.context = context;
        setMaindatas(maindatas);
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    protected CallBack mCallBack;
    public void setCallBack(CallBack callBack){
        this.mCallBack = callBack ;
    }

    /**
     * 设置点击事件
     * @param recycleViewClickListener
     */
    public void setRecycleViewClickListener(RecycleViewClickListener recycleViewClickListener){
        this.recycleViewClickListener = recycleViewClickListener;
    }

    /**
     * Keeps the caller's list itself, so a later change through either reference shows in both.
     */
    public void setAlldatas(ArrayList<HashMap<String,Object>> alldata)
    {
        this.Alldatas = alldata;
    }

    public ArrayList<HashMap<String,Object>> getAlldatas()
    {
        return this.Alldatas;
    }

    /**
     * Rebuilds every row from maindatas. A bean whose pic id matches an existing row keeps that
     * row's state (the last match if there are several). A non-empty online uri forces 100, a
     * carried-over 99 becomes -1, and anything unmatched starts at -1; checks always reset to
     * false. Example: an old row for pic id X in state -2 plus a new bean X with no online uri
     * stays -2. The list is cleared and refilled in place, so references from getAlldatas see the
     * new rows.
     */
    public void setMaindatas(List<VehicleInventoryBean> maindatas){

        if(Alldatas == null){
            Alldatas = new ArrayList<HashMap<String,Object>>();
        }
        int state = -1;
        boolean ischeck = false;
        // The new rows go into a separate list because the matching loop reads the old rows
        // through getMaindata and getstate until all new rows are built.
        ArrayList<HashMap<String,Object>> new_Alldata = new ArrayList<HashMap<String,Object>>();
        for(int i =0 ;i<maindatas.size();i++) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            VehicleInventoryBean bean = maindatas.get(i);
            state = -1;
            ischeck = false;
            for (int j = 0; j < Alldatas.size(); j++) {
                if (getMaindata(j) != null && bean != null&& getMaindata(j).getPic_id().equals(bean.getPic_id())) {
                    state = getstate(j);
                }
            }
            if(bean != null&&!bean.getOnline_uri().isEmpty())
                state = 100;
            else if(state ==99)
                state = -1;

            hashMap.put(BEAN,bean);
            hashMap.put(STATE,state);
            hashMap.put(CHECKED,ischeck);
            new_Alldata.add(hashMap);
        }
        Alldatas.clear();
        Alldatas.addAll(new_Alldata);

    }

    /**
     * Returns null both for an out-of-range position and for an add-tile row.
     */
    public VehicleInventoryBean getMaindata(int pos){
        VehicleInventoryBean bean = null;
        if(pos >=0&&pos < Alldatas.size()) {
            bean = (VehicleInventoryBean) Alldatas.get(pos).get(BEAN);
        }
        return bean;
    }
    public List<VehicleInventoryBean> getMaindatas(){
        List<VehicleInventoryBean> beans = new ArrayList<VehicleInventoryBean>();
        for(int i=0;i<Alldatas.size();i++)
        {
            beans.add((VehicleInventoryBean)Alldatas.get(i).get(BEAN));
        }
        return beans;
    }

    @Override
    public int getItemCount() {

        return Alldatas == null ? 0 : Alldatas.size();
    }

    /**
     * Ignores out-of-range positions and redraws nothing, so the caller must notify the adapter
     * before the new state shows.
     */
    public void setStatelists(int pos, int state)
    {
        if(pos >=0 && pos <Alldatas.size())
        {
            Alldatas.get(pos).put(STATE,state);
        }
    }

    /**
     * Returns -3 for an out-of-range position, a value outside the states that initView handles by
     * name (-2, -1, 0, 100).
     */
    public int getstate(int pos){
        int state  = -3;
        if(pos >=0 && pos <Alldatas.size())
        {
            state = (int)Alldatas.get(pos).get(STATE);
        }
        return state;
    }

    public void initcheck()
    {
        for(int i =0;i <Alldatas.size();i++)
        {
            Alldatas.get(i).put(CHECKED, false);
        }
    }
    public void setCheck(int position, boolean ischeck){
        if(position >= 0 && position<Alldatas.size())
        {
            Alldatas.get(position).put(CHECKED, ischeck);
        }
    }

    public boolean getCheck(int position){
        boolean ischeck = false;
        if(position >= 0 && position<Alldatas.size())
        {
            ischeck = (boolean)Alldatas.get(position).get(CHECKED);
        }
        return ischeck;
    }

    /**
     * The map must hold an Integer under "state" and a Boolean under "checked", because
     * onBindViewHolder unboxes both and a missing key fails on unboxing.
     */
    public void addItem(HashMap<String,Object> hashMap){
        if(Alldatas!=null)
            Alldatas.add(hashMap);
        else {
            Alldatas = new ArrayList<HashMap<String, Object>>();
            Alldatas.add(hashMap);
        }
    }

    public void removeItem(int position){
        if (position >= 0 && position < Alldatas.size()) {
            Alldatas.remove(position);
        }
    }

    /**
     * Edit mode shows the checkbox on rows in state -1 or -2. It takes effect only at the next
     * bind, because nothing is refreshed here.
     */
    private boolean isedit = false;
    public void setIsedit(boolean isedit){
        this.isedit = isedit;
    }
    /**
     * Returns a new adapter with the rows in state -2, -1 or 0 that have a non-null bean, which
     * leaves out add tiles and rows in state 100 or any other state. The new adapter holds the
     * same map objects, so a check or state change made through either adapter shows in both. The
     * new adapter starts with edit mode off and has no listener or callback.
     */
    public VehicleInventoryAdapter GetUnUploadAdapter(boolean doing)
    {
        VehicleInventoryAdapter adapter = new VehicleInventoryAdapter(context,application);
        for (int i = 0; i < getItemCount(); i++) {
            int state = (int)(Alldatas.get(i).get(STATE));
            VehicleInventoryBean bean = (VehicleInventoryBean)Alldatas.get(i).get(BEAN);

            if((state == -2 || state == -1 || state == 0)&&bean!=null)
            {
                adapter.addItem(Alldatas.get(i));
            }

        }
        return adapter;
    }

    @Override
    public VehicleInventoryHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against viewGroup without attaching gives the item view layout params that
        // setViewSize can then resize.
        return new VehicleInventoryHolder(layoutInflater.inflate(R.layout.item_vehicle_inventory, viewGroup, false),recycleViewClickListener);
    }

    @Override
    public void onBindViewHolder(VehicleInventoryHolder viewHolder, int position) {
        VehicleInventoryBean bean = (VehicleInventoryBean)Alldatas.get(position).get(BEAN);
        String state = (int)(Alldatas.get(position).get(STATE)) + "";
        boolean isCheck = (boolean)(Alldatas.get(position).get(CHECKED));
        initView(viewHolder,bean,state,isCheck,position);
        // initEven must run after initView: initView detaches the old listener before its
        // setChecked calls, and attaching the new listener only afterwards keeps those calls from
        // writing into the row map.
        initEven(viewHolder,position);
    }

    /**
     * Sets the tile height to a quarter of the screen width in pixels; for example, a screen 1080
     * px wide gives tiles 270 px tall.
     */
    private void setViewSize(View view){
        int rlwidth = context.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams lp;
        lp = view.getLayoutParams();
        lp.height = rlwidth/4;
        view.setLayoutParams(lp);
    }


    public void initView(VehicleInventoryHolder vhd,VehicleInventoryBean bean,String state,boolean isCheck,final int position)
    {
        setViewSize(vhd.itemView);
        // Removes the listener that a recycled holder still carries from its previous row, so the
        // setChecked calls below cannot write into that row's map.
        vhd.ch_vehicle_edit.setOnCheckedChangeListener(null);
        if(bean == null)
        {
            vhd.im_vehicle_add.setVisibility(View.VISIBLE);
            vhd.rl_vehicle_root.setVisibility(View.GONE);
            vhd.rl_vehicle_waitting.setVisibility(View.GONE);
            vhd.ch_vehicle_edit.setVisibility(View.GONE);
            vhd.tv_vin.setVisibility(View.GONE);

        }
        else {

            String onlineUri = bean.getOnline_uri();

            if(StringUtils.isEmpty(onlineUri)){
                vhd.tv_vin.setVisibility(View.VISIBLE);
            }else {
                vhd.tv_vin.setVisibility(View.GONE);
            }
            // The position is fixed at bind time, so the callback gets the position this row had
            // when it was last bound.
            vhd.tv_vin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCallBack != null){
                        mCallBack.clickVin(position);
                    }
                }
            });
            String uri = bean.getOnline_uri();
            // An empty online uri falls back to the local uri.
            if (uri.isEmpty()){
                uri = bean.getLocal_uri();
            }
            Glide.with(application)
                    .load(uri)
                    .into(vhd.im_vehicle_inventory);
            vhd.im_vehicle_add.setVisibility(View.GONE);
            vhd.rl_vehicle_root.setVisibility(View.VISIBLE);
            if (state.equalsIgnoreCase("-1")) {
                vhd.tv_vehicle_inventory.setVisibility(View.VISIBLE);
                vhd.tv_vehicle_inventory.setText(context.getResources().getString(R.string.vehicle_inventory_unupdate));
                vhd.tv_vehicle_inventory.setBackgroundResource(R.drawable.bg_undeal);
                vhd.rl_vehicle_waitting.setVisibility(View.GONE);
                // In edit mode the checkbox shows the stored flag. Outside edit mode the box is
                // hidden and unchecked, which leaves the row map untouched because no listener is
                // attached yet.
                if(isedit)
                {
                    vhd.ch_vehicle_edit.setVisibility(View.VISIBLE);
                    vhd.ch_vehicle_edit.setChecked(isCheck);
                }
                else
                {
                    vhd.ch_vehicle_edit.setVisibility(View.GONE);
                    vhd.ch_vehicle_edit.setChecked(false);
                }
            } else if (state.equalsIgnoreCase("0")) {
                vhd.tv_vehicle_inventory.setVisibility(View.GONE);
                vhd.rl_vehicle_waitting.setVisibility(View.VISIBLE);
                vhd.ch_vehicle_edit.setVisibility(View.GONE);

            } else if (state.equalsIgnoreCase("100")) {
                vhd.tv_vehicle_inventory.setVisibility(View.VISIBLE);
                vhd.tv_vehicle_inventory.setText(context.getResources().getString(R.string.vehicle_inventory_updated));
                vhd.tv_vehicle_inventory.setBackgroundResource(R.drawable.bg_dealed);
                vhd.rl_vehicle_waitting.setVisibility(View.GONE);
                vhd.ch_vehicle_edit.setVisibility(View.GONE);
            } else if (state.equalsIgnoreCase("-2")) {
                vhd.tv_vehicle_inventory.setVisibility(View.VISIBLE);
                vhd.tv_vehicle_inventory.setText(context.getResources().getString(R.string.vehicle_inventory_updatefail));
                vhd.tv_vehicle_inventory.setBackgroundResource(R.drawable.bg_dealerror);
                vhd.rl_vehicle_waitting.setVisibility(View.GONE);
                if(isedit)
                {
                    vhd.ch_vehicle_edit.setVisibility(View.VISIBLE);
                    vhd.ch_vehicle_edit.setChecked(isCheck);
                }
                else
                {
                    vhd.ch_vehicle_edit.setVisibility(View.GONE);
                    vhd.ch_vehicle_edit.setChecked(false);
                }
            } else{
                // Any other state is written as its own number; for example, state 45 shows the
                // text "45".
                vhd.tv_vehicle_inventory.setVisibility(View.VISIBLE);
                vhd.tv_vehicle_inventory.setText(state);
                vhd.tv_vehicle_inventory.setBackgroundResource(R.drawable.bg_dealing);
                vhd.rl_vehicle_waitting.setVisibility(View.GONE);
                vhd.ch_vehicle_edit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Captures the row map rather than the position, so a toggle writes CHECKED into the row this
     * holder was bound to.
     */
    private void initEven(VehicleInventoryHolder vhd,int position) {
        final HashMap<String,Object> item=  Alldatas.get(position);
        vhd.ch_vehicle_edit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                item.put(CHECKED,b);
            }
        });

    }


    /**
     * The listener is fixed per holder when the holder is created, so a holder built before
     * setRecycleViewClickListener keeps the listener it was given.
     */
    public static class VehicleInventoryHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.rl_vehicle_root)
        RelativeLayout rl_vehicle_root;
        @InjectView(R.id.ch_vehicle_edit)
        CheckBox ch_vehicle_edit;
        @InjectView(R.id.im_vehicle_inventory)
        ImageView im_vehicle_inventory;
        @InjectView(R.id.fl_vehicle_root)
        FrameLayout fl_vehicle_root;
        @InjectView(R.id.im_vehicle_add)
        ImageView im_vehicle_add;
        @InjectView(R.id.tv_vehicle_inventory)
        TextView tv_vehicle_inventory;
        @InjectView(R.id.rl_vehicle_waitting)
        RelativeLayout rl_vehicle_waitting;
        @InjectView(R.id.tv_vin)
        TextView tv_vin;

        public VehicleInventoryHolder(View itemView, final RecycleViewClickListener listener){
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getLayoutPosition is read at tap time, so it reflects the current layout
                        // rather than the position when the holder was created.
                        int position = getLayoutPosition();
                        listener.onItemClck(position);
                    }
                }
            });
            // The waiting layout gets the same handlers, so taps on it report the row position
            // too.
            rl_vehicle_waitting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getLayoutPosition();
                        listener.onItemClck(position);
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        int position = getLayoutPosition();
                        listener.onItemLongClick(position);
                    }
                    // Returning false leaves the long press unconsumed, so Android may also
                    // deliver a click when the finger lifts.
                    return false;
                }
            });
            rl_vehicle_waitting.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        int position = getLayoutPosition();
                        listener.onItemLongClick(position);
                    }
                    return false;
                }
            });
        }
    }

    public interface RecycleViewClickListener {

        void onItemClck(int position);

        void onItemLongClick(int position);
    }

    public interface CallBack{
        void clickVin(int position);
    }

}
