/*
 * Lets the user search the stored messages of one conversation by text, and reopen the chat at a
 * chosen hit. initEvents reads chatId and chatType from the launching Intent and loads that
 * conversation's messages from DBManager into originalDatas once. Each text change calls the
 * adapter's performFiltering, which refills the shared filterDatas list and stores the key in
 * filterKey; getView later reads filterKey to colour the match. Filtering reads originalDatas, so
 * getOriginalData must have run before the first text change. Tapping a row starts ChatActivity
 * with the chosen message.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.moon.baselibrary.utils.InitToolBar;
import com.zhy.autolayout.utils.AutoUtils;
import com.torrabex.onecode.GlideApp;
import com.torrabex.onecode.GlideOptions;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.im.trmsg.common.DeliverConsts;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.Contact;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage.ChatType;
import com.torrabex.onecode.im.trmsg.entity.User;
import com.torrabex.onecode.im.trmsg.listlogic.ParseQueryFriendACKXml;
import com.torrabex.onecode.im.trmsg.ui.chat.ChatActivity;
import com.torrabex.onecode.im.trmsg.utils.DelphiTimeUtils;
import com.torrabex.onecode.im.trmsg.utils.OpenFileUtil;
import com.torrabex.onecode.im.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.onecode.im.trmsg.utils.retrofit.ResultSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class  ChatRecordSearchActivity extends BasicActivity{
	@BindView(R.id.chat_info_lv)ListView chatInfoLv;
	@BindView(R.id.empty_view_tv) TextView emptyViewTv;
	private String chatId;
	private ChatType chatType;
	/**
	 * originalDatas stays null until getOriginalData assigns it. filterDatas is cleared and
	 * refilled in place, never replaced, so the adapter always reads this one list.
	 */
	private List<ContactMessage> originalDatas,filterDatas=new ArrayList<ContactMessage>();
	private ChatRecordSearchAdapter adapter;
	/**
	 * Last trimmed search text. It is null until the first non-blank search. Clearing the field
	 * does not reset it or filterDatas.
	 */
	private CharSequence filterKey;
	/**
	 * The record for userId, read in initEvents. setRightUserIcon reads its face file, and
	 * queryUserIcon may update it.
	 */
	private User user;
	@BindView(R.id.query_data_et)EditText queryDataEt;
	

	@Override
	protected void initView() {
		InitToolBar.init(this, R.string.chat_record);
	}
	
	
	@Override
	protected void initEvents() {
		chatId=getIntent().getStringExtra("chatId");
		chatType=(ChatType) getIntent().getSerializableExtra("chatType");
		user= DBManager.getInstance(MyApplication.getInstance()).queryUser(userId);
		getOriginalData();
	}


	@Override
	protected void initData() {
		initValidata();
	}

	private void getOriginalData() {
		// Each chat type has its own DBManager query. The default branch leaves originalDatas as
		// it was.
		switch (chatType) {
		case CHAT_SINGLE:
			originalDatas= DBManager.getInstance((MyApplication.getInstance())).queryContactMessage(userId, chatId);
			break;
		case CHAT_GROUP:
			originalDatas= DBManager.getInstance((MyApplication.getInstance())).queryGroupMessage(userId, chatId);
			break;
		case CHAT_ROOM:
			originalDatas= DBManager.getInstance((MyApplication.getInstance())).queryRoomMessage(userId, chatId);
			break;

		default:
			break;
		}
	}
	/**
	 * Reopens the chat with the same chatId and chatType extras this page was launched with, and
	 * adds the tapped message under "chatMessage".
	 */
	private void toChatActivity(ContactMessage chatMessage) {
		  Intent intent = new Intent(mContext, ChatActivity.class);
          intent.putExtra("chatId",chatId);
          intent.putExtra("chatType", chatType);
          intent.putExtra("chatMessage", chatMessage);
          startActivity(intent);
          overridePendingTransition(R.anim.right_in, R.anim.left_out);
		
	}


	private void initValidata() {
		adapter = new ChatRecordSearchAdapter();
		chatInfoLv.setAdapter(adapter);
		chatInfoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// position indexes filterDatas through getItem, so it follows the current filter
				// result.
				toChatActivity(adapter.getItem(position));
			}
		});
		queryDataEt.setHint(R.string.search_hint);
		queryDataEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Blank or whitespace-only input shows the prompt text in place of the list and
				// runs no filter. For example, "  " trims to "" and takes this branch.
				if(s==null|TextUtils.isEmpty(s.toString().trim())){
					chatInfoLv.setVisibility(View.INVISIBLE);
					emptyViewTv.setVisibility(View.VISIBLE);
					emptyViewTv.setText(R.string.search_defined_content_hint);
				}else{
					chatInfoLv.setVisibility(View.VISIBLE);
					// The key is trimmed first, so " hi " searches for "hi".
					adapter.performFiltering(s.toString().trim());
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		

	}
	/**
	 * Renders filterDatas as rows of the item_conversation layout, caching each row's views in a
	 * holder stored as the view's tag.
	 */
	private class ChatRecordSearchAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return filterDatas.size();
		}

		@Override
		public ContactMessage getItem(int position) {
			return filterDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ContactMessage contactMessage = getItem(position);
			ChatRecordViewHolder holder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_conversation, parent, false);
                holder = new ChatRecordViewHolder();
                bindViewHolder(holder, convertView);
            }

            // This reads the holder back from the tag for both new and recycled views. That works
            // only because bindViewHolder sets the tag on each newly inflated row.
            holder = (ChatRecordViewHolder) convertView.getTag();
            showChatTime(holder,contactMessage);
            showChatContent(holder,contactMessage);
            showChatAvadar(holder,contactMessage);
            showChatName(holder,contactMessage);
			return convertView;
		}

		private void showChatName(ChatRecordViewHolder holder, ContactMessage contactMessage) {
			holder.nameTv.setText(contactMessage.getSender_actualname());
		}

		private void showChatAvadar(ChatRecordViewHolder holder, ContactMessage contactMessage) {
			// A direction of "0" uses the own-side avatar rules. Any other value, including null,
			// uses the other-side rules.
			if("0".equals(contactMessage.getMsgDirection())){
				setRightUserIcon(contactMessage, holder.avadarIv);
				}else{
					setLeftUserIcon(contactMessage, holder.avadarIv);	
				}
		}
		
		
		private void setRightUserIcon(ContactMessage contactMessage, ImageView iv_icon) {

			String contactId = contactMessage.getContactId();
			// Order of choice: a contact message whose contactId equals userId gets the fixed
			// phone icon. Otherwise the user's own face file is used if set, else the default
			// avatar.
			if (contactMessage.isContact()&&userId.equals(contactId)) {
				GlideApp.with((Activity) mContext)
						.load(R.drawable.icon_iphone)
						.apply(GlideOptions.bitmapTransform(new CropCircleTransformation()))
						.into(iv_icon);
			}else if(user.getFacefile()!= null && !TextUtils.isEmpty(user.getFacefile())){
				showChatIcon( user.getFacefile(),iv_icon);
			}else {
				GlideApp.with((Activity) mContext)
				.load(R.drawable.default_avatar)
				.apply(GlideOptions.bitmapTransform(new CropCircleTransformation()))
				.into(iv_icon);
			}
		}
		//左边头像显示
		private void setLeftUserIcon(ContactMessage contactMessage, ImageView iv_icon) {
			String contactId = contactMessage.getContactId();
			// A message whose contactId equals userId gets the PC icon. Otherwise the contact is
			// looked up in the database each time the row is drawn. An empty face file still
			// reaches showChatIcon, which falls back to the default avatar.
			if (userId.equals(contactId)) {
				GlideApp.with((Activity) mContext)
						.load(R.drawable.icon_pc)
						.apply(GlideOptions.bitmapTransform(new CropCircleTransformation()))
						.into(iv_icon);
			}else{
				Contact queryContact = DBManager.getInstance(MyApplication.getInstance()).queryContact(userId, contactId);
				if (queryContact != null && queryContact.getFacefile() != null) {
					showChatIcon(queryContact.getFacefile(),iv_icon);
				}else {
					GlideApp.with((Activity) mContext)
					.load(R.drawable.default_avatar)
					.apply(GlideOptions.bitmapTransform(new CropCircleTransformation()))
					.into(iv_icon);
				}
			}

		}
		
		
		
		/**
		 * Asks the server about the contact through searchFriend. When the parsed reply holds
		 * exactly one contact, its face is shown; if username equals contactId, that face is also
		 * saved on user and written to the database. Any other count shows the default avatar. An
		 * error leaves the image untouched.
		 */
		private void queryUserIcon(final ImageView iv_icon, final String username, final String contactId) {
			HTTPHelper helper = HTTPHelper.getInstance(MyApplication.getInstance());
			helper.searchFriend(username, contactId, "", "", new ResultSubscriber.OnResultListener() {
				
				
				@Override
				public void onStart(String requesCode) {
					
				}
				
				@Override
				public void onNext(String originalXml, String requestCode) {
					ParseQueryFriendACKXml parseQueryFriendACKXml = new ParseQueryFriendACKXml();
					List<Contact> listUser = parseQueryFriendACKXml.parseXml(originalXml);
					if (listUser != null && listUser.size()==1) {
						Contact contact = listUser.get(0);
						showChatIcon(contact.getFacefile(),iv_icon);
						if (username.equals(contactId)) {
							user.setFacefile(contact.getFacefile());
							DBManager.getInstance(MyApplication.getInstance()).updateUser(user);
						}
					}else {
							GlideApp.with((Activity) mContext)
							.load(R.drawable.default_avatar)
							.apply(GlideOptions.bitmapTransform(new CropCircleTransformation()))
							.into(iv_icon);
						}
					
				}
				
				@Override
				public void onError(String requestCode) {
					
				}
				
				@Override
				public void onCompleted(String requestCode) {
					
				}
			});
		}

		void showChatIcon(String iconName, ImageView iv_icon) {
			// The URL is the base URL plus the name. It is built first but only loaded when the
			// name is non-empty, and a failed load shows the default avatar through error().
			String faceBaseUrl = DeliverConsts.FACE_BASE_URL + iconName;
			if(TextUtils.isEmpty(iconName)){
				GlideApp.with((Activity) mContext)
				.load(R.drawable.default_avatar)
				.apply(GlideOptions.bitmapTransform(new CropCircleTransformation()))
				.into(iv_icon);
			}else{
				GlideApp.with((Activity) mContext)
					.load(faceBaseUrl)
					.apply(GlideOptions.bitmapTransform(new CropCircleTransformation()))
					.error(R.drawable.default_avatar)
					.into(iv_icon);
			}
			
		}

		private void showChatContent(ChatRecordViewHolder holder, ContactMessage contactMessage) {
			String chatContent = contactMessage.getChatContent();
			if (filterKey != null) {
				// Only the first occurrence is coloured, spanning filterKey's length. For example,
				// "hello world" with key "world" gives index 6 and span 6 to 11. The match is
				// sought in the raw content, while filtering matched cleaned text, so a hit found
				// only after tags were stripped shows no colour.
				int indexOf = chatContent.indexOf(filterKey.toString());
				if (indexOf != -1) {
					SpannableStringBuilder builder = new SpannableStringBuilder(chatContent);
					ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.title_bar_normal_bg));
					builder.setSpan(span, indexOf, indexOf + filterKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.contentTv.setText(builder);
				} else {
					holder.contentTv.setText(chatContent);
				}
			} else {
				holder.contentTv.setText(chatContent);
			}
	  }

		private void bindViewHolder(ChatRecordViewHolder holder, View convertView) {
			 holder.avadarIv = (ImageView) convertView.findViewById(R.id.iv_conversation_avatar);
	         holder.contentTv = (TextView) convertView.findViewById(R.id.tv_conversation_content);
	         holder.nameTv = (TextView) convertView.findViewById(R.id.tv_conversation_name);
	         holder.timeTv = (TextView) convertView.findViewById(R.id.tv_conversation_time);
             // Forces the content line visible, so message text shows even if the layout hides it.
             if(holder.contentTv.getVisibility()==View.GONE){
                 holder.contentTv.setVisibility(View.VISIBLE);
             }
	         convertView.setTag(holder);
	         // Runs only for newly inflated rows, not for recycled ones.
	         AutoUtils.autoSize(convertView);
		}

		private void showChatTime(ChatRecordViewHolder holder, ContactMessage contactMessage) {
			if (contactMessage.getSendtime()!= null) {
				// sendtime is stored as text holding a number that DelphiTimeUtils converts before
				// formatting. A null sendtime leaves timeTv as it was.
				double sendtime = Double.parseDouble(contactMessage.getSendtime());
				String time = DelphiTimeUtils.getTimeFormatText(DelphiTimeUtils.DTime2JTime(sendtime));
				holder.timeTv.setText(time);
			}
		}
		
		
        /**
         * A message matches when any searchable piece from cutContent contains the key. It is
         * added once, at the first matching piece, then the loop breaks. Image and voice pieces
         * are skipped. filterContent is not reset between pieces of one message, so a piece that
         * sets nothing leaves the previous piece's text to be tested again.
         */
        public void performFiltering(CharSequence key) {
        	filterKey=key;
        	int size = originalDatas.size();
        	filterDatas.clear();
			for (int i = 0; i < size; i++) {
				ContactMessage contactMessage = originalDatas.get(i);
				String filterContent = null;
				List<String> content = contactMessage.cutContent();
				for (String str : content) {
					if (!OpenFileUtil.isImg(str) && !OpenFileUtil.isVoice(str)) {
						if (OpenFileUtil.isFile(str)) {
							String fileName = OpenFileUtil.getFileName(str.replace("[Msg_File]", "").replace("[/Msg_File]", ""));
							// The extension is the text after the last dot, lowercased. For
							// example, "clip.MP4" gives "mp4", and such pieces are skipped. A name
							// with no dot gives index 0, so the whole name becomes the extension.
							String extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
							if("mp4".equals(extension)){
								continue;
							}
							// Only the text before the first "-" is searched. For example,
							// "report-123.pdf" gives "report". A name made only of dashes splits
							// to an empty array, which the length check guards.
							String[] split = fileName.split("-");
							if (split.length > 0) {
							     filterContent = split[0];
							}
						} else if (OpenFileUtil.isReceiveFile(str) || OpenFileUtil.isShareFile(str)) {
							String content2 = str.replace("[Msg_ReceiveFile]", "").replace("[/Msg_ReceiveFile]", "").replace("[Msg_ShareFile]", "").replace("[/Msg_ShareFile]", "");
							String[] split = OpenFileUtil.getFileName(content2).split("-");
							if (split.length > 0) {
								filterContent = split[0];
							}
						} else if (OpenFileUtil.isAt(str)) {
							// Mention text is split on "-" and used only when there are exactly
							// two parts. For example, "a-b" gives "a", while "a-b-c" leaves
							// filterContent unchanged.
							String[] split = str.replace("[Msg_UserId]","").replace("[/Msg_UserId]","").split("-");
							if (split.length==2) {
								filterContent = split[0];
							}
						} else {
							// strip emoticon codes before matching
							Pattern pattern = Pattern.compile("\\[EM\\][^\\]]+\\[/EM\\]");
							Matcher matcher = pattern.matcher(str);
							while (matcher.find()) {
								// Every [EM]…[/EM] code is removed, so "hi[EM]x[/EM]" is searched
								// as "hi".
								str = str.replace(matcher.group(),"");
							}
							filterContent = str;
						}
					} else {
						continue;
					}
					
					if (filterContent != null) {
						// contains is case-sensitive, so "Hi" does not match "hi".
						if (filterContent.contains(key)) {
							filterDatas.add(contactMessage);
							break;
						} else {
							continue;
						}

					}

				}

			}
			// With no hits, the empty view shows empty_find_result formatted with the key, and the
			// key's first occurrence is coloured. If the key cannot be found in that formatted
			// text, the view's text is not updated.
			if(filterDatas.size()==0){
				  if (emptyViewTv.getVisibility() == View.GONE) {
					  emptyViewTv.setVisibility(View.VISIBLE);
                    }
				   String defaultText = getString(R.string.empty_find_result);
				   String resultText = String.format(defaultText,filterKey.toString());
	               SpannableStringBuilder builder = new SpannableStringBuilder(resultText);
	               int indexOf = resultText.indexOf(filterKey.toString());
	               if(indexOf!=-1){
	                  ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.title_bar_normal_bg));
	                  builder.setSpan(span, indexOf, indexOf+filterKey.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	                  emptyViewTv.setText(builder);
					}
				   
				}else{
				   if(emptyViewTv.getVisibility()==View.VISIBLE){
					   emptyViewTv.setVisibility(View.GONE);
				   }
				}
			// Refreshes the list after filterDatas has been rebuilt, in both the hit and no-hit
			// cases.
			notifyDataSetChanged();
		}
		private class ChatRecordViewHolder {
            private ImageView avadarIv;
            private TextView nameTv;
            private TextView contentTv;
            private TextView timeTv;
        }
	}


	@Override
	public int getLayoutId() {
		return R.layout.activity_chat_record_search;
	}

}
