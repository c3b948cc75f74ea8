/*
 * Sends queued messages on a background thread, with BfCountDao as the storage. uploadCounts
 * starts the thread, or interrupts it if it is idling. The thread takes one message at a time,
 * deletes it after a successful send, records other failures against it, and pauses between sends.
 * It stops when the network is down, after a minute with nothing to send, or after too many
 * failures in a row. Subclasses supply the upload URL and the addCount methods, which can queue
 * through addMessage.
 */
package com.lorririx.statistics.mycount;

import android.content.Context;
import android.os.SystemClock;

import com.lorririx.statistics.BfCountConst;
import com.lorririx.statistics.bf.BfCountMessage;
import com.lorririx.statistics.util.BfCountUtils;
import com.lorririx.statistics.util.StaticUtils;
import com.lorririx.statistics.util.StatisticLogHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MyCountImpl implements IMyCount {
	private BfCountDao	db;
	private int			nUploadRet;
	
	/**
	 * Static, so all instances share one upload thread, and a new one starts only when none is
	 * alive.
	 */
	private static UploadCountsThread uploadThread = null;

	protected MyCountImpl(final Context context) {
		db = BfCountDao.getInstance(context);
	}
	
	@Override
	public void uploadCounts(final Context context) {
		if (null == uploadThread || !uploadThread.isAlive()) {
			uploadThread = new UploadCountsThread(context);
			uploadThread.start();

		} else {
			if (uploadThread.isWaiting()) {
				uploadThread.interrupt();
			}
		}
	}
	
	private class UploadCountsThread extends Thread {
		Context context;
		/**
		 * Set only during the idle minute, which lets uploadCounts tell a waiting thread, which
		 * can be interrupted, from a sending one.
		 */
		AtomicBoolean isWaiting;
		
		public UploadCountsThread(final Context context) {
			this.context = context.getApplicationContext();
			isWaiting = new AtomicBoolean(false);
		}
		
		public boolean isWaiting() {
			return isWaiting.get();
		}
		
		/**
		 * After a timeout the pause grows with the failure streak, e.g. 2 failures give 40 s,
		 * while other failures pause 5 s. With no failures it is 100 ms per queued row, clamped to
		 * between 100 ms and 2 s, e.g. 7 rows give 700 ms and 50 rows give 2 s.
		 */
		private long getSleepTime(final long size, final long errCnt, final boolean is3G) {
			long nSleepTime = 100;	//100ms

			if (errCnt > 0) {
				if (is3G) {
					nSleepTime = errCnt * 20 * 1000;
				} else {
					nSleepTime = 5 * 1000;	
				}
				
			} else {
				nSleepTime = size * 100;
				nSleepTime = (nSleepTime < 100 ? 100 : nSleepTime);
				nSleepTime = (nSleepTime > 2 * 1000 ? 2 * 1000 : nSleepTime);
			}
			
			StatisticLogHelper.i(BfCountConst.TAG, "sleepTime = " + nSleepTime + "ms");
			
			return nSleepTime;
		}
		
		@Override
		public void run() {
			BfCountDao db = BfCountDao.getInstance(context);
			BfCountMessage msg = null;
			boolean is3G = false;
			int nErrCount = 0;
			
			while (nErrCount < BfCountConst.UPLOAD_COUNT_RETRY) {
				if (!StaticUtils.isNetworkAvailable(context)) {
					StatisticLogHelper.w(BfCountConst.TAG, "network is not available");
					return;
				}
				
				if (null == msg) {
					msg = getMessage(db);
					if (null == msg) {
						StatisticLogHelper.i(BfCountConst.TAG, "no count message left to upload");
						
						try {
							StatisticLogHelper.i(BfCountConst.TAG, "wait start:" + MyCountImpl.this);
							isWaiting.set(true);
							// If no interrupt comes within a minute the thread ends. An interrupt
							// from uploadCounts means new messages may exist, so the loop fetches
							// again.
							sleep(60 * 1000);
							isWaiting.set(false);
							StatisticLogHelper.i(BfCountConst.TAG, "wait end:" + MyCountImpl.this);
							return;
							
						} catch (InterruptedException e2) {
							StatisticLogHelper.w(BfCountConst.TAG, "InterruptedException when has new message:" + MyCountImpl.this);
						}
						
						continue;
					}
				}
				
				// Success clears the streak, so the retry limit counts only consecutive failures.
				if (uploadCount(context, msg)) {
					deleteMessage(msg);
					msg = null;
					is3G = false;
					nErrCount = 0;
					
				} else {
					++nErrCount;
					
					// A timeout keeps the same message for a retry and leaves its failure count
					// unchanged. Other failures count against the message, and it is dropped at
					// its fifth.
					is3G = (nUploadRet == BfCountConst.UPLOAD_RET_TIMEOUT);
					if (!is3G) {
						msg.addException();
						if (msg.getException() >= BfCountConst.UPLOAD_EXCEPTION_LIMIT) {
							deleteMessage(msg);
						} else {
							setException(msg);
						}
						msg = null;
					}
				}
				
				SystemClock.sleep(getSleepTime(getTotalMsgCount(db), 
						                               nErrCount, 
						                               is3G));
			}
			
			StatisticLogHelper.w(BfCountConst.TAG, "errorCount = " + nErrCount);
		}
	}
	
	protected boolean uploadCount(final Context context, final BfCountMessage msg) {
		// Stored in a field so that run can tell the failure kind after the call.
		nUploadRet = BfCountUtils.sendUploadRequest(context, msg.getMsg());
		return (nUploadRet == BfCountConst.UPLOAD_RET_SUCCESS);
	}
	
	protected long getTotalMsgCount(final BfCountDao db) {
		return db.getTotalCount();
	}
	
	protected void addMessage(final BfCountMessage msg) {
		db.addMessage(msg);
	}
	
	protected BfCountMessage getMessage(final BfCountDao db) {
		return db.getMessage();
	}
	
	protected void deleteMessage(final BfCountMessage msg) {
		db.deleteMessage(msg);
	}
	
	protected void setException(final BfCountMessage msg) {
		db.setException(msg);
	}
}
