/*
 * Turns attribute-carrying characteristics into CharPredicted entries and keeps them in insertion
 * order, in a list that getDataList returns directly. The public add reads the Char from the
 * attributes, builds the entry through createCharPredicted and appends it through the private
 * overload.
 */
package ARTIST.LOIAS.OSM1Format.characteristics;

import ARTIST.LOIAS.Char;
import ARTIST.LOIAS.CharAttributes;

import General.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class CharsPredicted {

	private List<CharPredicted> data;

	public CharsPredicted() {
		data = new ArrayList<>();
	}

	public void add(CharAttributes charWAttributes){
		Char vChar = charWAttributes.getChar();
		CharPredicted charPredicted = createCharPredicted(charWAttributes, vChar);
		add(charPredicted);
	}

	private CharPredicted createCharPredicted(CharAttributes charWAttributes, Char vChar) {
		CharPredicted charPredicted;
		String modelName = charWAttributes.getModelName();
		String modelOptions = charWAttributes.getModelOptions();
		String modelInputParams = charWAttributes.getModelInputParams();

		// A model is attached only when at least one of name, options or input parameters is
		// non-blank; for example, name "x" with null options still builds a model, and the null is
		// passed through.
		if (StrUtil.isBlankOrNull(modelName) && StrUtil.isBlankOrNull(modelOptions) && StrUtil.isBlankOrNull(modelInputParams)) {
			charPredicted = new CharPredicted(
					vChar.getName(),
					charWAttributes.getValue(),
					vChar.getFormatStr(),
					vChar.getUnits().getName(),
					null
			);
		} else {
			CharPredictedModel model = new CharPredictedModel(
					modelName,
					modelOptions,
					modelInputParams);
			charPredicted = new CharPredicted(
					vChar.getName(),
					charWAttributes.getValue(),
					vChar.getFormatStr(),
					vChar.getUnits().getName(),
					model
			);
		}
		return charPredicted;
	}

	private void add(CharPredicted entry){
		data.add(entry);
	}

	public List<CharPredicted> getDataList(){
		return data;
	}

}
