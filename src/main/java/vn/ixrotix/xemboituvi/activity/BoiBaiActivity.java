/*
 * Card-draw screen where the user flips three cards in order. Each flip shows random card faces
 * and ends on a randomly chosen card whose asset path is stored. A Timer fires every 200 ms on a
 * background thread, and each tick posts a message to a Handler built on the main thread, so image
 * changes happen on the UI thread. The state fields enforce the order, since card 2 needs card 1
 * and card 3 needs both. Once all three paths are set, the result button sends them to
 * FortuneLoader.loadTarotCards, whose status callbacks drive the progress dialog and fill the
 * content view.
 */
package vn.ixrotix.xemboituvi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.FortuneLoader;

import vn.ixrotix.chonngaytot.R;
import vn.ixrotix.chonngaytot.ResultListener;

public class BoiBaiActivity extends BaseActivity {
	private ImageView card1View;
	private ImageView card2View;
	private ImageView card3View;
	private Button resultButton;

	private TextView titleView;
	private TextView contentView;

	/**
	 * Only one timer is kept; each new flip replaces it, and the final tick of a flip cancels it.
	 */
	private Timer timer;
	/**
	 * -1 means the card has not finished flipping; cards 1 and 2 become 0 on their final tick,
	 * card 3 on the tap that starts it.
	 */
	private int card1State = -1;
	private int card2State = -1;
	private int card3State = -1;
	
	/**
	 * These count handler runs per card and are never reset, so a flip ends at the tenth tick,
	 * about two seconds after it starts, and later ticks do nothing.
	 */
	private int card1Ticks = 0;
	private int card2Ticks = 0;
	private int card3Ticks = 0;
	Random random = new Random();
	
	/**
	 * Asset paths of the drawn cards, set on each final tick; the result button needs all three.
	 */
	String card1Path;
	String card2Path;
	String card3Path;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boibai);
		
		initViews();
		
        card1View = (ImageView) findViewById(R.id.img_card1);
        card2View = (ImageView) findViewById(R.id.img_card2);
        card3View = (ImageView) findViewById(R.id.img_card3);
        
        card1View.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// card1State stays -1 through ticks 1 to 9, so a tap mid-flip lands here again;
				// the tick count is a field, so the flip resumes rather than restarting.
				if (card1State == -1) {
					// A tap during the flip replaces the running timer, so none is left ticking.
					if (timer != null) {
						timer.cancel();
					}
					timer = new Timer();
					timer.schedule(new Card1FlipTask(), 0, 200);
				}
			}
		});
        
        card2View.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (card2State == -1 && card1State == 0) {
					// timer is card 1's by now, or card 2's when this tap comes during its flip.
					timer.cancel();
					timer = new Timer();
					timer.schedule(new Card2FlipTask(), 0, 200);
				} else {
					Toast.makeText(BoiBaiActivity.this, "Vui lòng lật bài số 1 trước", Toast.LENGTH_SHORT).show();
				}
			}
		});
        
        card3View.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Setting the state on tap means a second tap during the flip falls to the else
				// branch instead of starting another timer.
				if (card3State == -1 && card1State == 0 && card2State == 0) {
					card3State = 0;
					timer = new Timer();
					timer.schedule(new Card3FlipTask(), 0, 200);		
				} else {
					Toast.makeText(BoiBaiActivity.this, "Vui lòng lật bài số 2 trước", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		nameView.setText("Bói bài tây");
		resultButton = (Button) findViewById(R.id.btn_xem_kq);
        titleView = (TextView) findViewById(R.id.tvTitle);
        contentView = (TextView) findViewById(R.id.tvContent);
        
        resultButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Until all three flips have finished, the tap does nothing.
				if (card1Path == null || card2Path == null || card3Path == null) {
					
				} else {
					FortuneLoader.loadTarotCards(resultListener, card1Path, card2Path, card3Path);
				}
			}
		});
        
	}
	
	private ResultListener resultListener = new ResultListener() {		
		@Override
		public <T> void onResult(int status, T arg1) {
			
			// status 0 shows the progress dialog, 1 hides it, 3 delivers the loaded page
			switch (status) {
			case 0:
				progressDialog.show();
				break;
			case 1:
				progressDialog.dismiss();
				break;
			case 3:
				// Disabling the button after the first result keeps the same three cards from
				// being sent again.
				resultButton.setEnabled(false);
				progressDialog.dismiss();
				String content = (String) arg1;
				
				Document doc = Jsoup.parse(content);
				// Takes the first div whose id attribute is luangiai; Html.fromHtml renders its
				// inner HTML as styled text.
				Element element = doc.select("div[id=luangiai]").first(); 
				contentView.setText(Html.fromHtml(element.html()));
				break;
			default:
				break;
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private final class Card1FlipTask extends TimerTask {
		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				card1Ticks++;
				if (card1Ticks < 10) {
					int rank = random.nextInt(8);
					int suit = random.nextInt(4);
					
					// Drawable names follow card + rank + suit + 0, so rank 3 and suit 2 give
					// card320, looked up by name among this package's drawables.
					String cardName = "card" + rank + suit + "0";
					int cardId = BoiBaiActivity.this.getResources().getIdentifier(cardName, "drawable", BoiBaiActivity.this.getPackageName());
					card1View.setImageResource(cardId);
				} else if (card1Ticks == 10) {
					
					int rank = random.nextInt(8);
					int suit = random.nextInt(4);
					
					// Ranks 0 to 7 map to 1 and 7 through 13, and suits 0 to 3 map to C, R, N and
					// B; for example, rank 2 and suit 1 give 8R and the path images/BaiTay/8R.png,
					// while the shown image is card210.
					String card = "1";
					if (rank == 0) {
						card = "1";
					} else if (rank == 1) {
						card = "7";
					} else if (rank == 2) {
						card = "8";
					} else if (rank == 3) {
						card = "9";
					} else if (rank == 4) {
						card = "10";
					} else if (rank == 5) {
						card = "11";
					} else if (rank == 6) {
						card = "12";
					} else if (rank == 7) {
						card = "13";
					}
					String tail = "C";
					if (suit == 0) {
						tail = "C";
					} else if (suit == 1) {
						tail = "R";
					} else if (suit == 2) {
						tail = "N";
					} else if (suit == 3) {
						tail = "B";
					}
					
					String fullCardName = card + tail;
					card1Path = "images/BaiTay/" + fullCardName + ".png";
					
					// Card 2's tap checks this state, so it only opens once card1Path is set.
					card1State = 0;
					
					String cardName = "card" + rank + suit + "0";
					int cardId = BoiBaiActivity.this.getResources().getIdentifier(cardName, "drawable", BoiBaiActivity.this.getPackageName());
					card1View.setImageResource(cardId);
					
					// Stopping the timer ends the flip, and the tick count stays at 10.
					timer.cancel();
				}
			}
		};

		@Override
		public void run() {
			// This runs on the timer thread; the empty message hands the work to the handler on
			// the main thread.
			handler.sendEmptyMessage(0);
		}
	}
	
	@SuppressLint("HandlerLeak")
	private final class Card2FlipTask extends TimerTask {
		/**
		 * Same flow as card 1, for the second card, with its own tick count and path.
		 */
		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				card2Ticks++;
				if (card2Ticks < 10) {
					int rank = random.nextInt(8);
					int suit = random.nextInt(4);
					
					String cardName = "card" + rank + suit + "0";
					int cardId = BoiBaiActivity.this.getResources().getIdentifier(cardName, "drawable", BoiBaiActivity.this.getPackageName());
					card2View.setImageResource(cardId);
				} else if (card2Ticks == 10) {
					
					int rank = random.nextInt(8);
					int suit = random.nextInt(4);
					
					String card = "1";
					if (rank == 0) {
						card = "1";
					} else if (rank == 1) {
						card = "7";
					} else if (rank == 2) {
						card = "8";
					} else if (rank == 3) {
						card = "9";
					} else if (rank == 4) {
						card = "10";
					} else if (rank == 5) {
						card = "11";
					} else if (rank == 6) {
						card = "12";
					} else if (rank == 7) {
						card = "13";
					}
					String tail = "C";
					if (suit == 0) {
						tail = "C";
					} else if (suit == 1) {
						tail = "R";
					} else if (suit == 2) {
						tail = "N";
					} else if (suit == 3) {
						tail = "B";
					}
					
					String fullCardName = card + tail;
					card2Path = "images/BaiTay/" + fullCardName + ".png";
					
					card2State = 0;
					
					String cardName = "card" + rank + suit + "0";
					int cardId = BoiBaiActivity.this.getResources().getIdentifier(cardName, "drawable", BoiBaiActivity.this.getPackageName());
					card2View.setImageResource(cardId);
					timer.cancel();
				}
			}
		};

		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}
	}
	
	@SuppressLint("HandlerLeak")
	private final class Card3FlipTask extends TimerTask {
		/**
		 * Same flow for the third card; its state was already set on the tap.
		 */
		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				card3Ticks++;
				if (card3Ticks < 10) {
					int rank = random.nextInt(8);
					int suit = random.nextInt(4);
					
					String cardName = "card" + rank + suit + "0";
					int cardId = BoiBaiActivity.this.getResources().getIdentifier(cardName, "drawable", BoiBaiActivity.this.getPackageName());
					card3View.setImageResource(cardId);
				} else if (card3Ticks == 10) {
					
					int rank = random.nextInt(8);
					int suit = random.nextInt(4);
					
					String card = "1";
					if (rank == 0) {
						card = "1";
					} else if (rank == 1) {
						card = "7";
					} else if (rank == 2) {
						card = "8";
					} else if (rank == 3) {
						card = "9";
					} else if (rank == 4) {
						card = "10";
					} else if (rank == 5) {
						card = "11";
					} else if (rank == 6) {
						card = "12";
					} else if (rank == 7) {
						card = "13";
					}
					String tail = "C";
					if (suit == 0) {
						tail = "C";
					} else if (suit == 1) {
						tail = "R";
					} else if (suit == 2) {
						tail = "N";
					} else if (suit == 3) {
						tail = "B";
					}
					
					String fullCardName = card + tail;
					card3Path = "images/BaiTay/" + fullCardName + ".png";
					
					String cardName = "card" + rank + suit + "0";
					int cardId = BoiBaiActivity.this.getResources().getIdentifier(cardName, "drawable", BoiBaiActivity.this.getPackageName());
					card3View.setImageResource(cardId);
					timer.cancel();
				}
			}
		};

		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from posting to the handler after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
