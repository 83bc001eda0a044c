package IxreDor.Data;

import IxreDor.CoreConst;
import IxreDor.Data.SST.AbstractSSTExtension;
import IxreDor.Data.SST.SSTExtInSlotPar;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Vector;

/**
 * Two parallel Vectors of exactly MAX_ITEMS entries each. Index i in both refers to the same slot,
 * and the constructor fills every slot so get(i) never returns null.
 */
public class SSTExtSetCore implements Cloneable, Serializable {

    private static final long serialVersionUID = 7471682965511254276L;

    /**
     * Максимальное количество SSTExt в наборе
     */
    public static final int MAX_ITEMS = CoreConst.getMaxNumberOfSSTExtensionsInSet();

    /**
     * Набор SST-эксеншнов
     */
    private Vector<AbstractSSTExtension> sstExts = new Vector<AbstractSSTExtension>(MAX_ITEMS);

    /**
     * Набор AuthorTag
     */
    private Vector<AuthorTag> authorTags = new Vector<AuthorTag>(MAX_ITEMS);

    /**
     * Конструктор
     * 
     */
    public SSTExtSetCore() {
        for (int i = 0; i < MAX_ITEMS; i++) {
            sstExts.addElement(AppSpecificForge.getEmptySSTExt());
            authorTags.addElement(new AuthorTag());
        }
    }

    /*
	 * Gets
	 */
    public Vector<AbstractSSTExtension> getSSTExts() {
        return sstExts;
    }

    public Vector<AuthorTag> getAuthorTags() {
        return authorTags;
    }
    
    /**
     * Замена объекта при записи в поток
     *
     * @return Object
     * @throws ObjectStreamException
     */
    protected Object writeReplace() throws ObjectStreamException {
        // Serializes only the non-empty slots, as an Object[] built by getPar, instead of the full
        // Vectors. SSTExtSet.readObject depends on this form.
        return getPar();
    }

    /**
     * Возвращает пустые параметры набора
     *
     * @return Object[]
     * @throws ObjectStreamException
     */
    public Object readResolve() throws ObjectStreamException {
        // Gives back a set with zero slot entries, in the same two-array form that readObject
        // expects.
        Object[] result = new Object[2];
        result[0] = new SSTExtInSlotPar[0];
        result[1] = new AuthorTag[0];
        return result;
    }
    
    /**
     * Возвращает параметры загрузки/выгрузки непустых ячеек
     *
     * @return параметры
     */
    public Object[] getPar() {
        int qty = 0;
        for (int i = 0; i < MAX_ITEMS; i++) {
            if (!sstExts.get(i).isEmpty()) qty++;
        }
        // Two passes: the first counts the non-empty slots to size the arrays, the second fills
        // them. For example, with slots 1 and 3 filled out of 4, the arrays have length 2 with
        // slotIndex 1 and 3.
        SSTExtInSlotPar[] sstExtInSlotPars = new SSTExtInSlotPar[qty];
        AuthorTag[] author_Tags = new AuthorTag[qty];
        qty = 0;
        for (int i = 0; i < MAX_ITEMS; i++) {
            if (!sstExts.get(i).isEmpty()){
                sstExtInSlotPars[qty] = new SSTExtInSlotPar(i, sstExts.get(i).getPar());
                // The tag is stored by reference, not copied.
                author_Tags[qty] = authorTags.get(i);
                qty++;
            }
        }
        return new Object[]{sstExtInSlotPars, author_Tags};
    }

    /**
     * Глубокое копирование
     *
     * @return deep copy
     */
    @Override
    public Object clone() {
        // Starts from fresh empty tags and copies each one with fill, so the copy never shares
        // AuthorTag objects with this core.
        SSTExtSetCore p = new SSTExtSetCore();
        for (int i = 0; i < MAX_ITEMS; i++) {
            p.sstExts.set(i, (AbstractSSTExtension)sstExts.get(i).clone());
            p.authorTags.get(i).fill(authorTags.get(i));
        }
        return p;
    }

    /**
     * Переопределяем метод
     *
     * @param obj - сравниваемый объект
     * @return результат сравнения
     */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof SSTExtSetCore))
			return false;
		SSTExtSetCore objSSTExtSetCore = (SSTExtSetCore)obj;
		for (int i = 0; i < MAX_ITEMS; i++) {
			if (!sstExts.get(i).equals(objSSTExtSetCore.sstExts.get(i))) {
				return false;
			}
			if (!authorTags.get(i).equals(objSSTExtSetCore.authorTags.get(i))) {
				return false;
			}
		}
		return true;
	}
    
    /**
     * Получить данные с номером index из набора
     *
     * @param from набор-источник
     * @param index номер ячейки
     */
    public void fill(SSTExtSet from, int index){
        // Copies the source slot's data into this core's existing objects instead of replacing
        // them.
        sstExts.get(index).put(from.getSSTExt(index));
        authorTags.get(index).fill(from.getAuthorTag(index));
    }

    /**
     * Получить SSTExtension по индексу.
     *
     * @param index в массиве
     * @return entry
     */
    public AbstractSSTExtension getSSTExt(int index) {
        // Checks run before Vector access, so bad indexes fail with IllegalArgumentException and
        // the index in the message.
        checkIndexForRead(index);
        return sstExts.get(index);
    }
    
    public void setSSTExt(AbstractSSTExtension sstExt, int index) {
        // The given object is stored as-is and becomes shared with the caller.
        checkIndexForRead(index);
        sstExts.set(index, sstExt);
    }
    
    /**
     * Получить AuthorTag по индексу.
     *
     * @param index (ячейка)
     * @return entry
     */
    public AuthorTag getAuthorTag(int index){
        checkIndexForRead(index);
        return authorTags.get(index);
    }

    public void setAuthorTag(AuthorTag authorTag, int index) {
        checkIndexForRead(index);
        authorTags.set(index, authorTag);
    }

    /**
     * Очистить ячейку с номером index
     *
     * @param index номер ячейки
     */
    public void clear(int index) {
        checkIndexForRead(index);
        // The extension is replaced with a new empty one, while the tag object is cleared in place
        // and keeps its identity.
        sstExts.set(index, AppSpecificForge.getEmptySSTExt());
        authorTags.get(index).clear();
    }

    /**
     * Проверяем ячейку по номеру на предмет пустоты
     *
     * @param index заданная ячейка
     * @return true/false
     */
    public boolean isEmpty(int index){
        // No index check here. A bad index fails inside the Vector instead.
        return sstExts.get(index).isEmpty();
    }

    /**
     * Проверяет границы индекса для использования в get(...)
     *
     * @param index to test
     */
    private void checkIndexForRead(int index){
        if (index < 0 || index >= MAX_ITEMS)
        	throw new IllegalArgumentException("index is illegal, " + index);
    }
}
