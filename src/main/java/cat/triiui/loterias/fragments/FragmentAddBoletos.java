/*
 * Turns the add-ticket form into a stored ticket. The spinner position picks the lottery, and two
 * text fields hold dash-separated main numbers and stars. addBoleto reads the form, checks it with
 * validateBoleto, sorts the numbers, saves the ticket through the ORMLite DAO and then tells the
 * host activity through OnMisBoletosAddedListener. validateBoleto and the toast share
 * errorMessage. onAttach must run first so the listener is set, and onCreateView keeps the stars
 * field so SpinnerSelectionListener can show or hide it.
 */
package cat.triiui.loterias.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import cat.triiui.loterias.R;
import cat.triiui.loterias.database.LotteryDatabaseHelper;
import cat.triiui.loterias.model.StarsResult;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentAddBoletos extends Fragment {

	protected EditText stars;
	private OnMisBoletosAddedListener listener;
	/**
	 * Set by validateBoleto for lottery 1 or 2 before it checks anything, so it always holds the
	 * message for the lottery last validated.
	 */
	private String errorMessage;

	
	
	/**
	 * For lottery 1, passes exactly 6 distinct integers from 1 to 49 joined by "-". For lottery 2,
	 * passes 5 distinct integers from 1 to 50 plus 2 distinct stars from 1 to 11. Any other
	 * lottery id returns true with no checks. An empty piece, a non-numeric piece or a null string
	 * throws inside the try and gives false, so "1--3" fails.
	 */
	private boolean validateBoleto(StarsResult boleto){
		
		if (boleto.getLottery()==1){
			errorMessage = getString(R.string.error_primitiva_formato);
			// sanity check
			List<Integer> numbers = new ArrayList<Integer>();
			String stringNumbers = boleto.getResult();
			try{
				String[] tempNumbers = stringNumbers.split("-");
				if (tempNumbers.length!=6) return false;
				for (String number:tempNumbers){
					int intNumber = Integer.parseInt(number);
					if (intNumber>49 || intNumber<=0) return false;
					// Rejects repeats such as "5-5-10-20-30-40" for lottery 1.
					if (numbers.contains(intNumber)) return false;
					numbers.add(intNumber);
				}
			}catch(Exception e){
				return false;
			}
			
		}else if (boleto.getLottery()==2){
			errorMessage = getString(R.string.error_euromillones_formato);
			// sanity check primera fase
			List<Integer> numbers = new ArrayList<Integer>();
			String stringNumbers = boleto.getResult();
			String starNumbers = boleto.getStars();
			try{
				String[] tempNumbers = stringNumbers.split("-");
				if (tempNumbers.length!=5) return false;
				for (String number:tempNumbers){
					int intNumber = Integer.parseInt(number);
					if (intNumber>50 || intNumber<=0) return false;
					if (numbers.contains(intNumber)) return false;
					numbers.add(intNumber);
				}
			}catch(Exception e){
				return false;
			}
			// sanity check segunda fase
			numbers = new ArrayList<Integer>();
			try{
				String[] tempNumbers = starNumbers.split("-");
				if (tempNumbers.length!=2) return false;
				for (String number:tempNumbers){
					int intNumber = Integer.parseInt(number);
					if (intNumber>11 || intNumber<=0) return false;
					if (numbers.contains(intNumber)) return false;
					numbers.add(intNumber);
				}
			}catch(Exception e){
				return false;
			}
			
		}
		return true;
	}
	
	/**
	 * The lottery id is the spinner position plus one, so position 0 gives 1 and position 1 gives
	 * 2; SpinnerSelectionListener uses the same mapping.
	 */
	public void addBoleto(View v){
		View rootView = getView();
		EditText number = (EditText)rootView.findViewById(R.id.editText1);
		Spinner spinner = (Spinner)rootView.findViewById(R.id.spinner1);
		StarsResult boleto = new StarsResult();
		boleto.setLottery(spinner.getSelectedItemPosition()+1);
		boleto.setResult(number.getText().toString());
		EditText otherNumber = (EditText)rootView.findViewById(R.id.estrellas);
		boleto.setStars(otherNumber.getText().toString());
		boolean valid = this.validateBoleto(boleto);
		if (valid){
			// The array size equals the count validateBoleto requires, so every parsed piece has a
			// slot.
			int[] numberArray;
			if (boleto.getLottery()==1)
				numberArray = new int[6];
			else if (boleto.getLottery()==2)
				numberArray = new int[5];
			else
				numberArray = new int[6];
			int llista = 0;
			for(String i : boleto.getResult().split("-")){
				numberArray[llista]=Integer.parseInt(i);
				llista++;
			}
			// Stores numbers in ascending order whatever order they were typed, e.g.
			// "12-3-45-7-1-30" becomes "1-3-7-12-30-45".
			Arrays.sort(numberArray);
			String resultado = "";
			for(int toSave: numberArray){
				// Adds "-" before every number except the first; an int never prints as an empty
				// string, so only the first pass skips it.
				if (!resultado.equals("")) resultado +="-";
				resultado += toSave;
			}
			boleto.setResult(resultado);
			// Only lottery 2 has stars, sorted the same way, e.g. "9-2" becomes "2-9".
			if (boleto.getLottery()==2){
				int[] starArray = new int[2];
				llista = 0;
				for(String i : boleto.getStars().split("-")){
					starArray[llista]=Integer.parseInt(i);
					llista++;
				}
				Arrays.sort(starArray);
				resultado = "";
				for(int toSave: starArray){
					if (!resultado.equals("")) resultado +="-";
					resultado += toSave;
				}
				boleto.setStars(resultado);
			}
			// Each getHelper is paired with releaseHelper in finally, even when create throws. The
			// listener is told only after a successful insert. A SQLException is only printed,
			// with no toast.
			try {
				LotteryDatabaseHelper helper = OpenHelperManager.getHelper(getActivity().getApplicationContext(), LotteryDatabaseHelper.class);
				Dao<StarsResult, Integer> boletoDao = helper.getTicketDao();
				boletoDao.create(boleto);
				listener.onBoletosAdded();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				OpenHelperManager.releaseHelper();
			}
		}else{
			// errorMessage comes from the validateBoleto call just above.
			Toast toast = Toast.makeText(getActivity().getApplicationContext(), errorMessage, Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	/**
	 * Fails at once with ClassCastException unless the activity implements
	 * OnMisBoletosAddedListener, which addBoleto calls after saving.
	 */
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // check that the activity implements this interface
        if (!(activity instanceof OnMisBoletosAddedListener))
            throw new ClassCastException(activity.toString() + " must implement OnMisBoletosAddedListener");

        listener = (OnMisBoletosAddedListener)activity;
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_boleto, container, false);
        stars = (EditText)view.findViewById(R.id.estrellas);
        Spinner spinner = (Spinner)view.findViewById(R.id.spinner1);
        AdapterView.OnItemSelectedListener selectionListener = new SpinnerSelectionListener(this);
        spinner.setOnItemSelectedListener(selectionListener);
        return view;
    }

}
