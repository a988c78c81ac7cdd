/*
 * Shows one row per contact with name and phone, plus either a follow button for contacts that
 * have a user id or an invite button for those that don't. Each getView call builds a fresh
 * progress dialog and a FollowResultHandler tied to that row's buttons and model, then passes them
 * to the click listeners it installs. FollowClickListener shows the dialog and starts the request,
 * and the handler later dismisses the dialog and updates the button and the model.
 * InviteClickListener opens the messaging app instead. The context field is package-visible
 * because those listeners read it for toasts, strings and resources.
 */
package cn.solterio.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solterio.R;
import cn.solterio.common.ContactModel;

import java.util.List;

/**
 * 联系人列表适配器
 */
public class ContactAdapter extends BaseAdapter {

    final Context context;

    private final LayoutInflater inflater;
    private List<ContactModel> contacts;

    /**
     * 构造使用指定数据列表作为绑定数据的适配器
     * @param context 上下文, 通常是一个Activity
     * @param contacts 数据项列表
     */
    public ContactAdapter(Context context, List<ContactModel> contacts) {
        this.contacts = contacts;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Only swaps the list reference. Unlike setItems in the picture adapters, it does not call
     * notifyDataSetChanged, so the rows refresh when the caller triggers a redraw.
     */
    public void setContacts(List<ContactModel> contacts) {
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 获取当前行的视图对象, null表示需要新建一个, 否则应使用缓存的convertView
        View view;
        ContactViewHolder viewHolder;

        // 获取当前行对应的数据项对象
        final ContactModel model = contacts.get(position);

        if (convertView == null) {
            // 创建行视图布局对象
            view = inflater.inflate(R.layout.list_item_contact, parent, false);

            // 查找并获取其中的文本控件
            viewHolder = new ContactViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(R.id.name);
            viewHolder.phoneView = (TextView) view.findViewById(R.id.phone);
            viewHolder.followButton = (TextView) view.findViewById(R.id.follow);
            viewHolder.inviteButton = (TextView) view.findViewById(R.id.invite);

            // 将数据持有者对象保存到视图Tag标记中
            view.setTag(viewHolder);
        } else {
            // 内存中已有行视图对象, 直接使用
            view = convertView;

            // 取出保存的行控件容器
            viewHolder = (ContactViewHolder) view.getTag();
        }
        final TextView followView = viewHolder.followButton;
        final TextView inviteView = viewHolder.inviteButton;

        // 操作等待对话框
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(context.getString(R.string.app_name));
        dialog.setMessage("操作进行中");
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);   // 等待中取消功能设置为可用
        dialog.setOnCancelListener(new DismissOnCancelListener(this));
        // 关注请求结果处理
        final FollowResultHandler handler = new FollowResultHandler(this, dialog, followView, model, inviteView);

        // 绑定模型对象数据到行控件上
        viewHolder.nameView.setText(model.getName());
        viewHolder.phoneView.setText(model.getPhone());

        // 根据注册状态选择显示加关注按钮还是邀请按钮
        if (model.getUserId() != null) {
            viewHolder.inviteButton.setVisibility(View.GONE);
            viewHolder.followButton.setVisibility(View.VISIBLE);
            // getFollowed returns a Boolean object, so null is checked first and counts as not
            // followed.
            if (model.getFollowed() != null && model.getFollowed()) {
                viewHolder.followButton.setText("已关注");
                viewHolder.followButton.setTextColor(context.getResources() .getColor(R.color.tw_light_black));
                // A recycled row may still hold the follow listener of the contact it showed before.
                viewHolder.followButton.setOnClickListener(null);
            } else {
                viewHolder.followButton.setText("关注");
                viewHolder.followButton.setTextColor(context.getResources().getColor(R.color.tw_hard_black));
                // 注册点击关注操作
                viewHolder.followButton.setOnClickListener(new FollowClickListener(this, dialog, handler, model));
            }
        } else {
            viewHolder.inviteButton.setVisibility(View.VISIBLE);
            viewHolder.followButton.setVisibility(View.GONE);
            viewHolder.inviteButton.setText("邀请");
            // 注册点击邀请操作
            viewHolder.inviteButton.setOnClickListener(new InviteClickListener(this, model));
        }

        return view;
    }


    /**
     *  Contact项的容器类, 用于快速保存与Contact 项布局控件的对应关系
     */
    public class ContactViewHolder {
        TextView nameView;
        TextView phoneView;
        TextView followButton;
        TextView inviteButton;
    }
}
