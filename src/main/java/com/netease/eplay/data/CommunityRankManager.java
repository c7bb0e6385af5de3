/*
 * Keeps one shared rank list and hands it to a single waiting RankListener. load stores the
 * listener and sends a PingMessage with this manager as the message listener. A type 45 reply
 * stores its ranks before notifying. A type 45 send or receive failure notifies with whatever list
 * is already held, which may be null. subscribe makes each LoginManager completion request the
 * list again.
 */
package com.netease.eplay.data;

import com.netease.eplay.callback.MessageListener;
import com.netease.eplay.content.CommunityRank;
import com.netease.eplay.core.ErrorInfo;
import com.netease.eplay.core.LoginManager;
import com.netease.eplay.core.MessageSender;
import com.netease.eplay.core.SendError;
import com.netease.eplay.message.CommunityRankResponse;
import com.netease.eplay.message.Message2;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.request.PingMessage;

import java.util.ArrayList;

public class CommunityRankManager implements MessageListener{
	private static CommunityRankManager instance = new CommunityRankManager();
	private ArrayList ranks;
	private RankListener listener;

	private CommunityRankManager(){}
	
	public static CommunityRankManager getInstance(){
		return instance;
	}
	
	final void requestRanks(){
		PingMessage ping = new PingMessage();
		MessageSender.getInstance().sendAndListen(ping, this);
	}
	
	private void notifyListener(){
		if(listener != null){
			listener.onLoaded(ranks);
			// Clearing the listener makes it one-shot, so a refresh after login completion updates
			// ranks without calling it again.
			this.listener = null;
		}
	}
	
	@Override
	public void OnMessageReceived(int type, Message2 msg) {
		switch(type){
		// rank list response
		case 45:
			CommunityRankResponse rsp = (CommunityRankResponse)msg;
			ranks = rsp.ranks;
			notifyListener();
			break;
		}
	}

	@Override
	public void OnMessageRecvFailed(BaseRequest req, ErrorInfo error) {
		switch(req.getType()){
		case 45:
			notifyListener();
			break;
		}
	}

	@Override
	public void OnMessageSendFailed(BaseRequest req, SendError error) {
		switch(req.getType()){
		case 45:
			notifyListener();
			break;
		}
	}
	
	/**
	 * Does a linear search by level and returns an empty string before any list has arrived or
	 * when no entry matches.
	 */
	public String getRankName(int rank){
		if(ranks != null){
			for(int i = 0; i < ranks.size(); i++){
				CommunityRank cr = (CommunityRank)ranks.get(i);
				if(cr.level == rank){
					return cr.name;
				}
			}
		}
		return "";
	}
	
	/**
	 * A second call made before the reply replaces the earlier listener, so the earlier one is
	 * never called.
	 */
	public void load(RankListener listener){
		this.listener = listener;
		requestRanks();
	}
	
	public void subscribe(){
		LoginManager.getInstance().addListener(new RefreshCallback(this));
	}

	public ArrayList getRanks() {
		return ranks;
	}
}
