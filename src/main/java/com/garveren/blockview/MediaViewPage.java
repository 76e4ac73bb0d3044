/*
 * Shows a launcher page of ten poster blocks on a cell grid, each block with a shadow ImageView
 * behind it. The constructor builds the blocks, their shadows and child records, then lays them
 * out. It then posts message 2 to _handlerImg, at once or after 1100 ms, to load cached posters or
 * bundled fallbacks. onKeyDown moves _curChild along each child's neighbour links. Inside the
 * page, ScaleBlockView animates the old and new block in a fixed order; at an edge the move goes
 * to _pagerMove. onMeasure and onLayout each do a full pass once, guarded by _isMeasure and
 * _isLayoutAndAddView.
 */
package com.garveren.blockview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.garveren.animation.ScaleAnimEffect;
import com.garveren.model.AppItem;
import com.garveren.model.PosterConfigure;
import com.garveren.mylauncher3.Launcher;
import com.garveren.mylauncher3.R;
import com.garveren.util.DebugUtil;
import com.garveren.widget.BaseBlockViewImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaViewPage extends BaseViewPage {
	private final static String TAG = "com.garveren.blockview/MediaViewPage";
	final private static String PREFS_KEY = "com.garveren.mylauncher3.prefs";
	public static final String TIMESTAMP = "postertimestamp";
	/**
	 * Grid size passed to the base constructor: eleven cells across, three rows.
	 */
	static int nMaxCellX=11;
	static int nMaxCellY=3;
	/**
	 * The constructor creates this many blocks; initBackgroundId fills shadow ids for indices 0 to
	 * 9 and initFactors adds ten factors, so all three counts must stay equal.
	 */
	int _customPageCellNum = 10;
	/**
	 * Sizes are scaled by Launcher.g_fscale and truncated; at scale 1.5 a cell is 165 by 214,
	 * since 143 * 1.5 = 214.5 is cut to 214.
	 */
	private int mCellWidth =(int)(110 *Launcher.g_fscale);// 110;
	private int mCellHeight =(int)(143*Launcher.g_fscale); //143;
	private final int _PagerPaddingLeft =(int)(75*Launcher.g_fscale);// 75;
	private final int _PagerPaddingTop= (int)(41*Launcher.g_fscale); //41;
	private String _szDate = "";
	private boolean _isWritableConfig = false;

	private String _hostUrl = "http://stats.posters.example/launcher/Posters/";
	/**
	 * Active Poster
	 */
	Bitmap _zongyiImgDrawable = null;
	Bitmap _hotImgDrawable = null;
	Bitmap _kidsImgDrawable = null;
	Bitmap _mvImgDrawable = null;
	Bitmap _xiquImgDrawable = null;
	Bitmap _jiluImgDrawable = null;


	/**
	 * Posts message 2 to _handlerImg; the constructor schedules it when the poster load is
	 * delayed.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 2;
			_handlerImg.sendMessage(message);
		}
	};

	/**
	 * Created without a Looper argument, so it runs on the looper of the thread that builds the
	 * page. Message 0 reloads posters from local files; message 2 starts the asynchronous load
	 * with a bundled fallback.
	 */
	private final Handler _handlerImg = new Handler() {
		public void handleMessage(Message m) {
			// A block is changed only when a bitmap was loaded, so a missing file leaves its
			// current image in place.
			if (m.what==0){
				for (int index = 0; index < _arrView.size(); ++index) {

					BaseBlockViewImpl blockView = _arrView.get(index);
					// Keys start at 201, so index 0 reads "201.png" and index 9 reads "210.png".
					String id = String.valueOf((index + 201)) + ".png";
					Bitmap bitimgmap = loadImageFromLocat("/liveposters/", id);
					if (bitimgmap != null&&blockView!=null) {
						blockView.removeAllBitmap();
						blockView.setBackgroundDrawable(new BitmapDrawable(bitimgmap));
					}
				}
			}

			// Each block is passed to mAsyncImageLoader with the path "<files dir>/liveposters/"
			// and its numeric key; the callback applies the result to the view it gets back.
			if (m.what == 2) {
				File cacheDir = mContext.getFilesDir();
				String cachePath = cacheDir.toString()+"/liveposters/";
				// R.drawable is read by reflection, so a fallback poster is found by field name
				// instead of a fixed resource id.
				final Class snFields = R.drawable.class;

				for (int index = 0; index < _arrView.size(); ++index) {

					String key = String.valueOf((index + 201));
					final BaseBlockViewImpl blockView = _arrView.get(index);

					if (blockView != null) {
						mAsyncImageLoader.loadDrawable(
								cachePath, key, blockView,
								new AsnycImageLoader.ImageCallback() {
									public void imageLoaded(Bitmap imageDrawable,
											View imageView, String imageUrl) {
										if (imageView != null) {
											// The callback treats imageUrl as the numeric key:
											// when it is "201", the fallback field is y201, and it
											// is also parsed as an int below.
											String id = "y" + imageUrl;
											if (imageDrawable == null) {
												// fall back to the bundled drawable named "y<key>"
												int resId = 0;
												// If the field lookup fails, resId stays 0; the null
												// check after decoding then decides whether anything
												// is applied.
												try {
													resId = snFields.getDeclaredField(id)
															.getInt(null);
												} catch (IllegalArgumentException e) {
													e.printStackTrace();
												} catch (IllegalAccessException e) {
													e.printStackTrace();
												} catch (NoSuchFieldException e) {
													e.printStackTrace();
												}

												imageDrawable = BitmapFactory.decodeResource(
													getResources(),
													resId
															);
											}
											if (imageDrawable != null) {
												((BaseBlockViewImpl) imageView)
														.removeAllBitmap();

												((BaseBlockViewImpl) imageView).setBackgroundDrawable(new BitmapDrawable(
														imageDrawable));
												int nNum = Integer
														.parseInt(imageUrl);
											}
										}
									}
								});
					}
				}//end for
			}
		}
	};

	/**
	 * Set after the first full measure pass so that later passes skip measuring the children.
	 */
	boolean _isMeasure = false;
	/**
	 * Growth factor that onLayout uses for _scaleX and _scaleY; at scale 1 a 110 by 143 cell gives
	 * (121 - 110) / 2 = 5 and (157.3 - 143) / 2 = 7 after truncation.
	 */
	float _scaleSize = 1.1f;

	private final int _focusOffsetX = 1; // 横向偏移度
	private final int _focusOffsetY = 1; // 纵向偏移度

	/**
	 * Order matters: blocks and child records are built first, then isDataReady is set. Only after
	 * that do addAllView, bindNext and requestLayout run, so the first measure pass sees ready
	 * data.
	 */
	public MediaViewPage(Launcher context, boolean bHomePage) {
		super(context, bHomePage,nMaxCellX,nMaxCellY);
		_isHomePage=bHomePage;

		setCellSize(mCellWidth, mCellHeight);

		if (animEffect == null) {
			animEffect = new ScaleAnimEffect();
		}

		// data
		for (int i = 0; i < _customPageCellNum; ++i) {
			BaseBlockViewImpl textV = new BaseBlockViewImpl(context, handler, mPosterManager.getAliAppPoster(0,this));

			// The shadow view starts hidden; curBlockAnimation makes it visible only when the
			// block under focus finishes scaling up.
			ImageView iv = new ImageView(mContext);

			iv.setVisibility(View.INVISIBLE);
			_backgroundView.add(iv);

				// _backgroundView and _arrView get entries in the same order, so index i names the
				// same block in both lists, and _handlerImg derives the poster key from that
				// index.
				_arrView.add(textV);

			// Reads _arrayBackId[i], which initBackgroundId fills for indices 0 to 9.
			iv.setBackgroundResource(_arrayBackId[i]);

			textV.setBackgroundResource(R.drawable.default_bg);
			// mutate() gives this block its own drawable state, so alpha 100 of 255 does not
			// change the shared default_bg resource used by other views.
			textV.getBackground().mutate().setAlpha(100);

			textV.setFocusable(true);
			// View ids run from 10 to 19 for the ten blocks.
			textV.setId(i + 10);
			ChildInfo childInfo = createChlidInfo(i);

			// A null child record is skipped, so mChildList can hold fewer entries than _arrView.
			if (childInfo != null)
				mChildList.add(childInfo);

		}

		// data init ready
		isDataReady = true;
        addAllView();
		bindNext();
		requestLayout();

		// When Launcher.savedPagerNum is 1, posters load at once. Otherwise the load is delayed 1100 ms on
		// a Handler bound to the constructing thread's looper.
		if (Launcher.savedPagerNum == 1) {
			_handlerImg.sendEmptyMessage(2);
		} else {
			Handler threadHandler = new Handler();
			threadHandler.postDelayed(runnable, 1100);
		}
	}


	/**
	 * Shadow drawables per block index; indices pair up as top and bottom pieces, with left-edge
	 * variants for the first pair and a right-bottom piece for the last.
	 */
	@Override
	public void initBackgroundId() {
		_arrayBackId[0] = R.drawable.shadow_left_top;
		_arrayBackId[1] = R.drawable.shadow_left_bottom_a;
		_arrayBackId[2] = R.drawable.shadow_top_center;
		_arrayBackId[3] = R.drawable.shadow_bottom_center;

		_arrayBackId[4] = R.drawable.shadow_top_center;
		_arrayBackId[5] = R.drawable.shadow_bottom_center;
		_arrayBackId[6] = R.drawable.shadow_top_center;
		_arrayBackId[7] = R.drawable.shadow_bottom_center;

		_arrayBackId[8] = R.drawable.shadow_top_center;
		_arrayBackId[9] = R.drawable.shadow_right_bottom_a;
	}

	/**
	 * Both arguments are ignored; every update reloads all blocks from local files, and the work
	 * is posted to _handlerImg.
	 */
	@Override
	public void UpdateBlockUI(String requestId, int blockId) {
		_handlerImg.sendEmptyMessage(0);
	}

	/**
	 * Both strings are parsed as yyyy.MM.dd. The result is true when more than seven whole days
	 * separate them or when either fails to parse. An 8-day gap gives true, 7 gives false, and a
	 * later old date gives a negative count and false.
	 */
	boolean isTimeOut(String oldTimeString, String nowTimeString) {
		DateFormat df = new SimpleDateFormat("yyyy.MM.dd");

		long result = 0;
		Log.e("", "now timeL" + nowTimeString);
		Date now = null;
		try {
			now = df.parse(nowTimeString);

			Date date = df.parse(oldTimeString);

			long l = now.getTime() - date.getTime();
			// Milliseconds per day, 86,400,000, which still fits in the int arithmetic before
			// widening to long.
			long ns = 1000 * 60 * 60 * 24;
			long day = l / ns;
			result = day;
			Log.e("13", "diff:" + l);
			Log.e("13", "days:" + result);
		} catch (Exception e) {
			Log.e("13", "getTime err!");
			return true;
		}
		return (result > 7);
	}

	/**
	 * Connect and read timeouts are 10 and 20 seconds. The body is handled only when its length is
	 * known. Bytes go both to memory for decoding and to a private app file named simpleKey. The
	 * result is null for an unknown length, any IOException, or data BitmapFactory cannot decode.
	 */
	public Bitmap loadImageFromUrl(String imageUrl, String simpleKey) {
		Bitmap bmp = null;

		URL u = null;
		try {
			u = new URL(imageUrl);

			HttpURLConnection conn;
			try {
				conn = (HttpURLConnection) u.openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000);

				conn.setDoInput(true);

				// 下载图片
				conn.connect();
				InputStream is = conn.getInputStream();
				int length = conn.getContentLength();
				if (length != -1) {
					ByteArrayOutputStream imgData = new ByteArrayOutputStream();
					byte[] buffer = new byte[512];
					int readLen = 0;
					int destPos = 0;
					// 写入文件
					FileOutputStream fom = mContext.openFileOutput(simpleKey,
							Context.MODE_PRIVATE);

					// Reads at most the remaining length in 512-byte chunks; with length 1300 the
					// reads are 512, 512 and then min(512, 276) = 276.
					while (destPos < length
							&& (readLen = is.read(buffer, 0,
									Math.min(buffer.length, length - destPos))) > 0) {
						imgData.write(buffer, 0, readLen);
						destPos += readLen;
						fom.write(buffer, 0, readLen);
					}
					byte[] imgBytes = imgData.toByteArray();
					bmp = BitmapFactory.decodeByteArray(imgBytes, 0,
							imgBytes.length);

					if (is != null || fom != null) {
						try {
							fom.close();
							is.close();
						} catch (Exception e) {
						}
					}

				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return bmp;
	}

	/**
	 * Takes the text after the last '/' and drops the extension, so ".../201.png" gives "201". The
	 * base name must be at least two characters, since end - 1 > 0 needs the dot at index 2 or
	 * later; "x.png", a name without a dot, or null all give "".
	 */
	String parseUrltoName(String url) {
		if (url!=null){
			int begin = url.lastIndexOf("/") + 1;
			String filename = url.substring(begin);

			int end = filename.lastIndexOf(".");
			if (end-1 > 0) {
				String simpleName = filename.substring(0, filename.lastIndexOf("."));
				return simpleName;
			}else {
				DebugUtil.print(TAG, "pareUrlname err!");
				return "";
			}
		}
		DebugUtil.print(TAG, "pareUrlname err!");
		return "";
	}

	/**
	 * The shared preferences keep, for each poster name, the timestamp it was last downloaded
	 * under. A download happens only when that differs from PosterConfigure._timestamp, and the
	 * new timestamp is saved with commit() only on success. The result is null when the poster is
	 * already current or the download fails.
	 */
	private Bitmap downloadPic(SharedPreferences sharedPre,String trueUrl) {
		String simpletrueName = parseUrltoName(trueUrl);
		String oldDateString = sharedPre.getString(simpletrueName, "");
		Bitmap bmpmap = null;

		if (!oldDateString.equals(PosterConfigure._timestamp)) {
			bmpmap = loadImageFromUrl(trueUrl, simpletrueName);
			if (bmpmap != null) {
				sharedPre.edit()
						.putString(simpletrueName, PosterConfigure._timestamp)
						.commit();
			}
		}
		return bmpmap;
	}

	/**
	 * i must be a valid index into mChildList; the item is stored on the child record and also set
	 * as the view's tag.
	 */
	@Override
	void bindViewData(AppItem appItem, int i) {
		ChildInfo info = mChildList.get(i);
		mChildList.get(i).appItemInfo = appItem;
		BaseBlockViewImpl view = info.getView();
		if (view == null) {
			DebugUtil.print(TAG, "bindViewData Err!!!");
			return;
		}
		info.getView().setTag(appItem);
		if (_clickListener != null)
			view.setOnClickListener((OnClickListener) _clickListener);

	}

	/**
	 * One factor per block, in block order, alternating between (2, 2) for even indices and (2, 1)
	 * for odd ones.
	 */
	@Override
	void initFactors() { 
		_arrFactor.add(new Factor(2, 2));
		_arrFactor.add(new Factor(2, 1));

		_arrFactor.add(new Factor(2, 2));
		_arrFactor.add(new Factor(2, 1));

		_arrFactor.add(new Factor(2, 2));
		_arrFactor.add(new Factor(2, 1));

		_arrFactor.add(new Factor(2, 2));
		_arrFactor.add(new Factor(2, 1));

		_arrFactor.add(new Factor(2, 2));
		_arrFactor.add(new Factor(2, 1));


	}

	/**
	 * Keys are swallowed while an animation runs. The first key with no _curChild only selects the
	 * first child, with _lastChild set to it, and then scales it. Cases that break fall through to
	 * ScaleBlockView at the end; cases that return skip it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		ChildInfo downView = null;
		ChildInfo upView = null;

		if (_isInAnimationStatus) {
			return true;
		}
		if (_curChild == null) {
			if (mChildList.size() <= 0) {
				DebugUtil.print(TAG, "onKeyDown Err");
				return false;
			}
			_curChild = mChildList.get(0);
			_lastChild = _curChild;
		} else {
			NextFocusChild nextFocus = _curChild.getNextFocusChild();
			downView = nextFocus.getToDownView();
			upView = nextFocus.getToUpView();
		    ChildInfo leftView = nextFocus.getToLeftView();
			ChildInfo  rightView = nextFocus.getToRightView();
			switch (keyCode) {
			// With a left neighbour, focus moves inside the page. Otherwise the block shrinks back
			// and _pagerMove goes to the previous page. In INSERT status it uses
			// moveAndSwitchDataPre to carry the current block along.
			case KeyEvent.KEYCODE_DPAD_LEFT: {

				if (leftView != null) {
					_curChild = leftView;
					break;
				}else{
					if (_pagerMove != null) {
						startScaleAnimation();
						ImageView lastBackgroundView = _lastChild.backgroundView;
						lastBackgroundView.setVisibility(View.INVISIBLE);

						BaseBlockViewImpl childView = _curChild.view;
						lastBlockAnimation(childView);
						if (_blockStatus != BLOCKSTATUS.INSERT) {
							_pagerMove.movePre();
						} else {
							_pagerMove.moveAndSwitchDataPre(_curChild);
						}
					}
					return true; 
				}
				
			}
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				if (rightView != null) {
					_curChild = rightView;
					break;
				} else {
					if (_pagerMove != null) {
						startScaleAnimation();
						ImageView lastBackgroundView = _lastChild.backgroundView;
						lastBackgroundView.setVisibility(View.INVISIBLE);

						BaseBlockViewImpl childView = _curChild.view;
						lastBlockAnimation(childView);
						if (_blockStatus != BLOCKSTATUS.INSERT) {
							_pagerMove.moveNext();
						} else {
							_pagerMove.moveAndSwitchDataNext(_curChild);
						}
					}
					return true;
				}
			}
				
			// At the bottom edge, a page move happens only in MOVE status; the key is consumed
			// either way.
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				if (downView != null) {
					_curChild = downView;
					break;
				} else {
					
					if (_pagerMove != null
							&& _blockStatus == BLOCKSTATUS.MOVE) {
						ImageView lastBackgroundView = _curChild.backgroundView;
						lastBackgroundView.setVisibility(View.INVISIBLE);

						BaseBlockViewImpl childView = _curChild.view;
						lastBlockAnimation(childView);
						startScaleAnimation();
						_pagerMove.moveDown();
					}
					
					return true;
				}

			}
			case KeyEvent.KEYCODE_DPAD_UP: {
				if (upView != null) {
					_curChild = upView;
					break;
				} else {
					if (_pagerMove != null
							&& _blockStatus == BLOCKSTATUS.MOVE) {
						ImageView lastBackgroundView = _lastChild.backgroundView;
						lastBackgroundView.setVisibility(View.INVISIBLE);

						BaseBlockViewImpl childView = _curChild.view;
						lastBlockAnimation(childView);
						startScaleAnimation();
						_pagerMove.moveUp();
					}

					return true;
				}

			}
			// Shrinks the current block back without moving focus.
			case KeyEvent.KEYCODE_SOFT_LEFT: {
				ImageView lastBgView = _curChild.backgroundView;
				lastBgView.setVisibility(View.INVISIBLE);

				BaseBlockViewImpl childView = _curChild.view;
				lastBlockAnimation(childView);
				startScaleAnimation();
				return true;
			}
			case KeyEvent.KEYCODE_SHIFT_RIGHT: {
				stopAnimation();
				return true;
			}
			// In MOVE status this acts like the bottom-edge move. Otherwise it breaks, and
			// ScaleBlockView re-applies focus to the unchanged child.
			case KeyEvent.KEYCODE_MENU: {
				if (_pagerMove != null
						&& _blockStatus == BLOCKSTATUS.MOVE) {
					ImageView lastBackgroundView = _lastChild.backgroundView;
					lastBackgroundView.setVisibility(View.INVISIBLE);

					BaseBlockViewImpl childView = _curChild.view;
					lastBlockAnimation(childView);
					startScaleAnimation();
					_pagerMove.moveDown();
					return true;
				}
				break;
			}
				
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_BUTTON_A:
			case KeyEvent.KEYCODE_BUTTON_X: {
				if (_curChild != null) {
					callOK();
				}
				return true;
			}
							
			// DELETE and INSERT status each run their own handler and then break to re-apply
			// focus. Otherwise, with _pagerMove present, the page moves back.
			case KeyEvent.KEYCODE_BACK: {
				if (_blockStatus == BLOCKSTATUS.DELETE) {
					callShark(true);
				} else if (_blockStatus == BLOCKSTATUS.INSERT) {
					callInsert();
				} else {
					if (_pagerMove != null) {
						startScaleAnimation();
						ImageView lastBackgroundView = _lastChild.backgroundView;
						lastBackgroundView.setVisibility(View.INVISIBLE);

						BaseBlockViewImpl childView = _curChild.view;
						lastBlockAnimation(childView);
						_pagerMove.movePre();
						return true;
					}
				}
				break;
			}
			case KeyEvent.KEYCODE_HOME: {
				if (_pagerMove != null) {
					 _pagerMove.comebackHomePage();
				}
				return true;
			}
			case KeyEvent.KEYCODE_ALT_RIGHT: {
				initBlockSize();
				return true;
			}
			case KeyEvent.KEYCODE_ALT_LEFT: {
				ImageView lastBackgroundView = _lastChild.backgroundView;
				lastBackgroundView.setVisibility(View.INVISIBLE);

				BaseBlockViewImpl childView = _curChild.view;
				lastBlockAnimation(childView);
				startScaleAnimation();
				return true;
			}
			// Every other key is consumed as well, so this page never passes an unhandled key on.
			default: {
				return true;
			}
			}
		}
		ScaleBlockView();
		return true;
	}

	@Override
	void lastBlockAnimation(BaseBlockViewImpl childView) {
		if (_lastChild != null && _lastChild.getView() != null) {
			_lastChild.getView().showTitle(false);
		}
		_lastChild.getView().showFoucs(false);

		if (_blockStatus == BLOCKSTATUS.INSERT) {
			if (_lastChild != null && _lastChild.getView() != null) {
				_lastChild.getView().showMoveIcon(false);
			}
			switchView(_lastChild, _curChild);
		} else {
			if (_isInsertMove) { 
				if (_lastChild != null && _lastChild.getView() != null) {
					_lastChild.getView().showMoveIcon(false);
				}
			} else {
				if (_lastChild != null && _lastChild.getView() != null) {
					_lastChild.getView().showDeleteIcon(false);
				}
			}
			if (_lastChild != null) {
				// The pivot is the view's centre; a 220 by 143 block pivots at 110, 71.5.
				float centerX = _lastChild.getView().getWidth() / (float) 2;
				float centerY = _lastChild.getView().getHeight() / (float) 2;
				
				_lastChild.getView().startAnimation(ViewPageAnimation.getInstance().getBigToOriginSizeAnimation(centerX,centerY));
			}
			bringChildToFront(childView);
		}
	}

	@Override
	void curBlockAnimation(BaseBlockViewImpl childView) {

		if (childView != null) {
			childView.showTitle(true);
		}
		if (_blockStatus == BLOCKSTATUS.INSERT) {

			if (_curChild != null && _curChild.getView() != null) {
				_curChild.getView().showMoveIcon(true);
			}
		} else if (_blockStatus == BLOCKSTATUS.DELETE) {
			ViewPageAnimation.getInstance().shakeAnimation(childView);
			if (_isInsertMove) {
				if (_curChild != null && _curChild.getView() != null) {
					_curChild.getView().showMoveIcon(true);
				}
			} else {
				if (_curChild != null && _curChild.getView() != null) {
					_curChild.getView().showDeleteIcon(true);
				}
			}
		} else {
			float centerX = childView.getWidth() / (float) 2;
			float centerY = childView.getHeight() / (float) 2;

			MyScaleAnimation scaleAnimationSize = new MyScaleAnimation(1,
					_allScaleSize, 1, _allScaleSize, centerX, centerY);

			scaleAnimationSize.setDuration(_switchAnimationTime);
			scaleAnimationSize.setFillAfter(true);

			scaleAnimationSize.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation paramAnimation) {

				}

				public void onAnimationRepeat(Animation paramAnimation) {

				} 

				// The 150 ms shadow fade-in and focus use _curChild as it is when the animation
				// ends, which can be a later child if focus moved during the animation.
				public void onAnimationEnd(Animation paramAnimation) {
					_curChild.backgroundView.startAnimation(
							animEffect.alphaAnimation(0, 1, 150, 0));
					_curChild.backgroundView.setVisibility(View.VISIBLE);
					_curChild.getView().showFoucs(true);
				}
			});

			childView.startAnimation(scaleAnimationSize);
		}
	}

	@Override  
	void ScaleBlockView() {
		if (_curChild == null) {
			return;
		}
		BaseBlockViewImpl childView = _curChild.view;
		if (childView == null) {
			return;
		}

		ImageView lastBackgroundView = _lastChild.backgroundView;
		ImageView curBackgroundView = _curChild.backgroundView;
		lastBackgroundView.setVisibility(View.INVISIBLE);
		bringChildToFront(curBackgroundView);

		lastBlockAnimation(childView);
		
		ChangeFocus(_lastChild, _curChild);
		curBlockAnimation(childView);
		

		_lastChild = _curChild;
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {

		// Before isDataReady is set, the base measure is used; after one full pass only the given
		// sizes are recorded.
		if (!isDataReady) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		if (_isMeasure) {
			int portraitW = MeasureSpec.getSize(widthMeasureSpec);
			int portraitH = MeasureSpec.getSize(heightMeasureSpec);

			setMeasuredDimension(portraitW, portraitH);
			return;
		}

		int portraitW = MeasureSpec.getSize(widthMeasureSpec);
		int portraitH = MeasureSpec.getSize(heightMeasureSpec);

		int nCount = mChildList.size();
		for (int nIndex = 0; nIndex < nCount; ++nIndex) {
			ChildInfo childInfo = mChildList.get(nIndex);
			View childView = childInfo.getView();
			ImageView backgroundView = childInfo.backgroundView;

			int childWidthMeasureSpec = 0;
			int childHeightMeasureSpec = 0;
			int off = 0;  
			if (childInfo != null) {
				int nWidthFlag = childInfo.getWidthFlag();
				int nHeightFlag = childInfo.getHeightFlag();
				int w =  nWidthFlag * mCellWidth;
				// At scale 1, a height flag of 2 gives 286 + 3 * 0 = 286, and a flag of 1 gives
				// 143 + 3 * (0 - 1) = 140, because 1 / 2 is 0.
				int h = nHeightFlag * mCellHeight +  singleOffsety * (nHeightFlag/2 - 1);

				// Extra width is added only for flags 3 and 4. With scale 1: flag 4 gives 3*2*4/4
				// = 6, and flag 3 gives 3*2*3/4 = 18/4 = 4 after the integer division.
				if(nWidthFlag ==4 || nWidthFlag == 3) {
					off = (singleOffsetx *2 * nWidthFlag/4);
				}
				childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(w+off,
						MeasureSpec.EXACTLY);
				childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(h
						, MeasureSpec.EXACTLY);
			} 

			if (nIndex == 0) {
				MeasureSpec.makeMeasureSpec(
						mCellWidth,
						MeasureSpec.EXACTLY);
				MeasureSpec.makeMeasureSpec(
						mCellHeight,
						MeasureSpec.EXACTLY);
			}

			// Each shadow gets the same specs as its block; onLayout then places it over a larger
			// rectangle.
			childView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
			
			if(backgroundView !=null){
				backgroundView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
			}
		}

		setMeasuredDimension(portraitW, portraitH);
		_isMeasure = true;
	}

	boolean _isLayout = false;

	boolean _isLayoutAndAddView = false;
	private int _scaleX = 0;
	private int _scaleY = 0;

	int offetPos = 30;
	/**
	 * Gaps between cells, scaled like the cell sizes; getCellLeft, getCellTop and the child
	 * heights in onMeasure use them.
	 */
	int singleOffsetx=(int)(3*Launcher.g_fscale);
	int singleOffsety=(int)(3*Launcher.g_fscale);
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		if (_isLayoutAndAddView) {
			return;
		}  
		int nCount = mChildList.size();
		for (int nIndex = 0; nIndex < nCount; ++nIndex) {

			ChildInfo childInfo = mChildList.get(nIndex);
			View childView = childInfo.getView();
			ImageView backgroundView = childInfo.backgroundView;

			int childW = childView.getMeasuredWidth();
			int childH = childView.getMeasuredHeight();
			int cellNumber = childInfo.getCellNumber();
			int backx=55,backy=35;
			if(nIndex==0||nIndex==2||nIndex==4||nIndex==6||nIndex==8)
			{
				backx=55;
				backy=45;
			}
			if (nIndex == 0   ) {
									childView.layout(getCellLeft(cellNumber), getCellTop(cellNumber), getCellLeft(cellNumber)
											+ childW, getCellTop(cellNumber) + childH);
				
				// _scaleX and _scaleY are computed here only, from index 0, before the other
				// children use them.
				_scaleX = (int) (( _scaleSize * mCellWidth - mCellWidth) / 2.0);
				_scaleY = (int) (( _scaleSize * mCellHeight - mCellHeight) / 2.0);
				
				if (backgroundView != null) { 
					
					// Index 0's shadow extends 200 unscaled pixels to the right and below, and
					// starts at the block's own origin.
					backgroundView.layout( 
							getCellLeft(cellNumber),
							getCellTop(cellNumber),
							getCellLeft(cellNumber) + childW + 200,
							getCellTop(cellNumber) + childH + 200);
				}
				_isLayout = true;  
				
			} else {
				childView.layout(
						getCellLeft(cellNumber),
						getCellTop(cellNumber),
						getCellLeft(cellNumber) + childW,
						getCellTop(cellNumber) + childH);
				
				int offsetX =  backx + _scaleX*childInfo.getWidthFlag();
				int offsetY =  backy + _scaleY*childInfo.getHeightFlag();
				
				if (nIndex == 2 || nIndex == 4|| nIndex == 6) {
					if (backgroundView != null) {
						backgroundView.layout(
								(int)(getCellLeft(cellNumber) - 200*Launcher.g_fscale),
								getCellTop(cellNumber),
								(int)(getCellLeft(cellNumber) + childW + 200*Launcher.g_fscale),
								(int)(getCellTop(cellNumber) + childH + 200*Launcher.g_fscale));
					}
				}else if(nIndex == 8)
				{
					backgroundView.layout(
							(int)(getCellLeft(cellNumber) - 200*Launcher.g_fscale),
							getCellTop(cellNumber),
							(int)(getCellLeft(cellNumber) + childW + 80*Launcher.g_fscale),
							(int)(getCellTop(cellNumber) + childH + 200*Launcher.g_fscale));
				}else {  
					if (backgroundView != null) {
						// Odd indices get a shadow 125 left, 150 above, 115 right and 105 below,
						// all scaled by g_fscale.
						backgroundView.layout(
								(int)(getCellLeft(cellNumber) -  125*Launcher.g_fscale),
								(int)(getCellTop(cellNumber) - 150*Launcher.g_fscale),
								(int)(getCellLeft(cellNumber) + childW + 115*Launcher.g_fscale),
								(int)(getCellTop(cellNumber) + childH + 105*Launcher.g_fscale));
					}
				}
			}    
		}   
		// Later layout passes return at once, so block positions stay fixed after this first pass;
		// the pass ends by calling changeInAnimationStatus(false).
		_isLayoutAndAddView = true;
		changeInAnimationStatus(false);
	
	}
	
	/**
	 * Cell numbers in the second and third rows are folded back by one or two MaxCellX. Left is
	 * cell width times the folded number, plus padding, plus one gap per column up to and
	 * including this one. With MaxCellX 11, scale 1 and no view padding, cell 13 folds to 2 and
	 * gives 220 + 75 + 9 = 304.
	 */
	private int getCellLeft(int cellNumber) {
		if (cellNumber >= MaxCellX && cellNumber < (MaxCellX*2)) {
			cellNumber -=  MaxCellX;
		}
		if (cellNumber >= (MaxCellX*2) && cellNumber < (MaxCellX*3)) {
			cellNumber -=  (MaxCellX*2);
		}
		int column = cellNumber % MaxCellX;

		return mCellWidth * cellNumber + getPaddingLeft() + _PagerPaddingLeft 
				+ singleOffsetx*(column+1);
	}

	/**
	 * The row comes from integer division, and each row adds one cell height and one gap. With
	 * MaxCellX 11, scale 1 and no view padding, cell 13 is in row 1 and gives 143 + 41 + 3 = 187.
	 */
	private int getCellTop(int cellNumber) {
		int row = cellNumber / MaxCellX;
		return mCellHeight *row + getPaddingTop() + _PagerPaddingTop
				+ singleOffsety*(cellNumber/MaxCellX) ;
	}
}
