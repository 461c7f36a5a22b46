/*
 * Lists every saved ticket from the ticket DAO, loaded once in the constructor with queryForAll.
 * getView chooses a layout from the ticket's lottery value: 1 shows the numbers with the primitiva
 * image, and 2 also shows the stars in a second text view, with the euromillones image.
 */
package cat.triiui.loterias.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cat.triiui.loterias.R;
import cat.triiui.loterias.database.LotteryDatabaseHelper;
import cat.triiui.loterias.model.StarsResult;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public final class MyBoletoAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Unlike the list in the results adapter, this starts as null and stays null if the query
	 * throws.
	 */
	private List<StarsResult> boletos;
	private Dao dao;
	
	/**
	 * Takes a list position; an out-of-range position throws IndexOutOfBoundsException.
	 */
	public final StarsResult getBoleto(int id) {
		return boletos.get(id);
	}

	public MyBoletoAdapter(Context globalContext) {
		this.context = globalContext;
		
		try {
			LotteryDatabaseHelper databaseHelper = OpenHelperManager.getHelper(context, LotteryDatabaseHelper.class);
			dao = databaseHelper.getTicketDao();
			boletos = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final int getCount() {
		return boletos.size();
	}

	public final Object getItem(int position) {
		return getBoleto(position);
	}

	public final long getItemId(int position) {
		// All rows report id 0.
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout singleMonument;
		// Inflates a new row on each call rather than reusing convertView.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int lottery = boletos.get(position).getLottery();

		// 1 = La Primitiva, 2 = Euromillones
		if (lottery == 1) {
			singleMonument = (RelativeLayout) inflater.inflate(R.layout.single_my_boleto_primitiva, parent, false);
	
			ImageView image = (ImageView) singleMonument.findViewById(R.id.imageView1);
			TextView text = (TextView) singleMonument.findViewById(R.id.textView1);
			text.setText(boletos.get(position).getResult());
			image.setImageResource(R.drawable.primitiva);
		} else if (lottery == 2) {
			singleMonument = (RelativeLayout) inflater.inflate(R.layout.single_my_boleto_euromillones, parent, false);
	
			ImageView image = (ImageView) singleMonument.findViewById(R.id.imageView1);
			TextView text = (TextView) singleMonument.findViewById(R.id.textView1);
			text.setText(boletos.get(position).getResult());
			image.setImageResource(R.drawable.euromillones);
			// Only this branch fills a second text view, with the ticket's stars.
			TextView text2 = (TextView) singleMonument.findViewById(R.id.textView3);
			text2.setText(boletos.get(position).getStars());
		} else {
			// Lottery values other than 1 and 2 return a null view.
			singleMonument = null;
		}


		return singleMonument;
	}
}
