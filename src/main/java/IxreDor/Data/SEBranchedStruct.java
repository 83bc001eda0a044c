package IxreDor.Data;

import General.IllegalDataFieldException;

/**
 * A switch field followed by a branch struct chosen by the switch code: the branch is a copy of
 * branchTemplates[code], or absent when there is no template for the code.
 */
public class SEBranchedStruct extends FieldStruct
{
	private static final long serialVersionUID = 1L;

	private final FieldStruct[] templates;

	public SEBranchedStruct(String mnemonic, String name, LongField switchField, FieldStruct[] branchTemplates)
	{
		super(mnemonic, name);
		templates = branchTemplates;
		add(switchField);
		// The branch is chosen from the switch field's value at construction time.
		putSwitchCode((int) switchField.longValue());
	}

	public SEBranchedStruct(String mnemonic, String name, LongField switchField, FieldStruct[] branchTemplates,
			byte[] data, int from) throws IllegalDataFieldException
	{
		this(mnemonic, name, switchField, branchTemplates);
		extract(data, from);
	}

	private LongField getSwitchField()
	{
		return (LongField) fields.get(0);
	}

	public int getSwitchCode()
	{
		return (int) getSwitchField().longValue();
	}

	/**
	 * Sets the code and replaces the branch by a fresh copy of the code's template.
	 */
	public void putSwitchCode(int code)
	{
		getSwitchField().put(code);
		// A negative code, an out-of-range code or a null template leaves the struct with the
		// switch field alone.
		boolean known = code >= 0 && code < templates.length && templates[code] != null;
		putBranch(known ? templates[code].clone() : null);
	}

	public Object getBranch()
	{
		return fields.size() > 1 ? fields.get(1) : null;
	}

	public void putBranch(Object branch)
	{
		// Everything after the switch field at index 0 is removed, so the struct holds at most one
		// branch.
		fields.subList(1, fields.size()).clear();
		if (branch != null)
			add((ProField) branch);
		calcOffset();
	}

	/**
	 * Reads the switch first, to choose the branch that the rest of the data is read into.
	 */
	public void extract(byte[] data, int offset) throws IllegalDataFieldException
	{
		getSwitchField().extract(data, offset);
		// The branch has to be rebuilt before super.extract, which then reads the switch again and
		// the chosen branch from the same offset.
		putSwitchCode(getSwitchCode());
		super.extract(data, offset);
	}

	public int getMinLengthInBits()
	{
		return getBranchedLength(true);
	}

	public int getMaxLengthInBits()
	{
		return getBranchedLength(false);
	}

	private int getBranchedLength(boolean min)
	{
		ProField sw = getSwitchField();
		// Position just after the switch field; a code without a template ends the struct here.
		int p = start(0, sw) + sw.getLengthInBits();
		int r = p;
		for (int i = 0; i < templates.length; i++)
		{
			FieldStruct t = templates[i];
			int q = t == null ? p : start(p, t) + (min ? t.getMinLengthInBits() : t.getMaxLengthInBits());
			// The first template sets the starting value; with no templates the result is only the
			// switch field's end.
			if (i == 0 || (min ? q < r : q > r))
				r = q;
		}
		return r;
	}
}
