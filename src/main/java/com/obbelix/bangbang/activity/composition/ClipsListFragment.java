package com.obbelix.bangbang.activity.composition;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.BaseFragment;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.data.ClipBuilder;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.Clip;
import com.obbelix.bangbang.model.EssayDetailBean;
import com.obbelix.bangbang.share.model.ShareModel;
import com.obbelix.bangbang.views.LoadMoreListView;
import com.obbelix.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的摘抄的一页：clipType 1 是收藏的作文，2 是摘抄的段落。摘抄从本地读取，分页显示；点一条打开
 * 它的操作菜单，可删除或分享。
 */
public class ClipsListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        View.OnClickListener, LoadMoreListView.OnLoadMoreListener {

    /**
     * 每页显示的条数
     */
    private static final int PAGE_SIZE = 20;

    /**
     * 1 作文，2 段落
     */
    int clipType;

    Context context;

    List<Clip> articleClips = new ArrayList<Clip>();

    List<Clip> paragraphClips = new ArrayList<Clip>();

    ClipsHandler handler;

    /**
     * 当前显示的摘抄
     */
    private List<Clip> shownClips = new ArrayList<Clip>();

    /**
     * 已翻到的条数
     */
    private int shownCount = PAGE_SIZE;

    private LoadMoreListView listView;

    private View emptyView;

    private ClipsAdapter adapter;

    private ClipsChangedReceiver receiver;

    /**
     * 打开着操作菜单的条目
     */
    private ViewHolder menuHolder;

    static ClipsListFragment newInstance(int clipType) {
        ClipsListFragment fragment = new ClipsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("clip_type", clipType);
        fragment.setArguments(bundle);
        return fragment;
    }

    ClipsActivity getHostActivity() {
        return (ClipsActivity) getActivity();
    }

    boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clipType = getArguments().getInt("clip_type", 2);
        context = getActivity().getApplicationContext();
        handler = new ClipsHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_clips_list, container, false);
        listView = (LoadMoreListView) rootView.findViewById(R.id.clips_listview);
        emptyView = rootView.findViewById(R.id.clips_empty);
        adapter = new ClipsAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnScrollListener(new ClipsScrollListener(this));

        receiver = new ClipsChangedReceiver(this);
        registerLocalReceiver(receiver, new IntentFilter("com.obbelix.bangbang.broadcast.clips_changed"));
        handler.sendEmptyMessage(2);
        // The paragraph page, the first one shown, asks for a sync of all clips.
        if (clipType == 2) {
            handler.sendEmptyMessage(5);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterLocalReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 按已翻到的条数重新显示本页的摘抄
     */
    void updateClipList() {
        if (listView == null) {
            return;
        }
        List<Clip> clips = clipType == 1 ? articleClips : paragraphClips;
        hideActionMenu();
        shownClips.clear();
        shownClips.addAll(clips.subList(0, Math.min(shownCount, clips.size())));
        adapter.notifyDataSetChanged();
        listView.loadMoreComplete();
        if (shownClips.size() >= clips.size()) {
            listView.showAllLoaded();
        } else {
            listView.setIsAllLoaded(false);
        }
        emptyView.setVisibility(clips.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadMore() {
        shownCount += PAGE_SIZE;
        updateClipList();
    }

    /**
     * 在服务器上删除一条摘抄
     */
    void submitClipChange(String param, int mode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("clips", param);
        params.put("type", String.valueOf(mode));
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
                BBObject.class, new ClipsResponseListener(this, param));
        ImageLoader.getInstance(context).addRequest(request);
    }

    private String buildParam(Clip clip) {
        if (clipType == 1) {
            return ClipBuilder.getInstance().buildArticleParam(clip.getEssayId());
        }
        return ClipBuilder.getInstance().buildParagraphParam(clip.getEssayId(), clip.getParagraph());
    }

    /**
     * 服务器已删除摘抄：从本页去掉，再让后台同步这一类摘抄
     */
    void applyClipChange(String item) {
        List<Clip> clips = clipType == 1 ? articleClips : paragraphClips;
        for (int i = 0; i < clips.size(); i++) {
            if (buildParam(clips.get(i)).equals(item)) {
                clips.remove(i);
                break;
            }
        }
        updateClipList();
        ToastUtil.showToast(context, R.string.clips_removed);
        handler.sendEmptyMessage(clipType == 1 ? 3 : 4);
    }

    /**
     * 关闭打开着的操作菜单
     */
    void hideActionMenu() {
        if (menuHolder != null) {
            menuHolder.actionLayout.setVisibility(View.GONE);
            menuHolder = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            return;
        }
        if (holder == menuHolder) {
            hideActionMenu();
        } else {
            hideActionMenu();
            holder.actionLayout.setVisibility(View.VISIBLE);
            menuHolder = holder;
        }
    }

    /**
     * 分享按钮：分享这条摘抄的文字
     */
    @Override
    public void onClick(View v) {
        ViewHolder holder = (ViewHolder) v.getTag();
        ShareModel model = new ShareModel();
        model.setTitle(holder.title.getText().toString());
        model.setContent(holder.content.getText().toString());
        // 全部渠道
        model.setChannel(0x3F);
        hideActionMenu();
        getHostActivity().showShareDialog(model);
    }

    private static String getClipText(Clip clip) {
        StringBuilder text = new StringBuilder();
        List<EssayDetailBean.EssayContent> contents = clip.getContents();
        if (contents != null) {
            for (EssayDetailBean.EssayContent content : contents) {
                if (text.length() > 0) {
                    text.append("\n");
                }
                text.append(content.getContent());
            }
        }
        return text.toString();
    }

    static class ViewHolder {
        String articleId;
        int paragraphId;
        TextView title;
        TextView content;
        View actionLayout;
        View removeButton;
        View shareButton;
    }

    class ClipsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shownClips.size();
        }

        @Override
        public Object getItem(int position) {
            return shownClips.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_clips_item, parent, false);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.clip_title);
                holder.content = (TextView) convertView.findViewById(R.id.clip_content);
                holder.actionLayout = convertView.findViewById(R.id.clip_action_layout);
                holder.removeButton = convertView.findViewById(R.id.clip_remove);
                holder.shareButton = convertView.findViewById(R.id.clip_share);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Clip clip = shownClips.get(position);
            holder.articleId = clip.getEssayId();
            holder.paragraphId = clip.getParagraph();
            holder.title.setText(clip.getEssayTitle());
            holder.content.setText(getClipText(clip));
            holder.actionLayout.setVisibility(holder == menuHolder ? View.VISIBLE : View.GONE);
            holder.removeButton.setOnClickListener(new ClipsClickListener(ClipsListFragment.this, holder));
            holder.shareButton.setTag(holder);
            holder.shareButton.setOnClickListener(ClipsListFragment.this);
            return convertView;
        }
    }
}
