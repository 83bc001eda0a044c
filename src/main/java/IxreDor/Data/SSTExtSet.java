package IxreDor.Data;

import IxreDor.CoreConst;
import IxreDor.Data.SST.AbstractSSTExtension;
import IxreDor.Data.SST.SSTExtInSlotPar;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Holds a fixed number of slots, MAX_ITEMS, each pairing an SST extension with an author tag. The
 * hot index picks one slot for the getHot/clearHot shortcuts.
 */
public class SSTExtSet implements Cloneable, Serializable {

    /**
     * Максимальное количество SSTExt в наборе
     */
    public static final int MAX_ITEMS = CoreConst.getMaxNumberOfSSTExtensionsInSet();

    private static final long serialVersionUID = 8461505548589454627L;

    /**
     * Объект для сериализации
     */
    private Object _object = new SSTExtSetCore();

    /**
     * Ядро для обработки
     */
    private transient SSTExtSetCore sstExtSetCore;

    /**
     * Индекс hot-экстеншна, по умолчанию = 0
     */
    public transient int hotIndex = 0;


    /**
     * Конструктор
     * 
     */
    public SSTExtSet() {
        // The transient core and the serialized field must be the same object, so that writing
        // this set writes the live data.
        sstExtSetCore = (SSTExtSetCore)_object;
    }

    /**
     * Загрузка экземпляра из потока
     *
     * @param ois ObjectInputStream
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private void readObject(ObjectInputStream ois)
    throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        // After deserialization the field holds an Object[] {SSTExtInSlotPar[], AuthorTag[]}
        // produced by SSTExtSetCore.getPar. The casts rely on that layout and order.
        Object[] twoObjects = (Object[])_object;
        SSTExtInSlotPar[] sstExtInSlotPars = (SSTExtInSlotPar[])twoObjects[0];
        AuthorTag[] authorTags = (AuthorTag[])twoObjects[1];
        // Starts from a full set of empty slots, so slots absent from the stream stay empty. The
        // arrays list only the non-empty slots, each carrying its own slotIndex.
        sstExtSetCore = new SSTExtSetCore();
        for (int i = 0; i < sstExtInSlotPars.length; i++){
            AbstractSSTExtension sstExtension = AppSpecificForge.getEmptySSTExt();
            sstExtension.put(sstExtInSlotPars[i].sstExtPar);
            sstExtSetCore.getSSTExts().set(sstExtInSlotPars[i].slotIndex, sstExtension);
            // authorTags[i] goes with the i-th par entry, not with slot i. Both arrays are filled
            // in the same order by getPar.
            sstExtSetCore.getAuthorTags().set(sstExtInSlotPars[i].slotIndex, authorTags[i]);
        }
        // Restores the rule that the field and the core are the same object, so the set can be
        // written out again.
        _object = sstExtSetCore;
    }

    /**
     * Глубокое копирование
     *
     * @return deep copy
     */
    @Override
    public Object clone() {
        SSTExtSet p = null;
        try {
            p = (SSTExtSet)super.clone();
            // super.clone copies references only. Without this line the copy would share its core
            // with the original.
            p.sstExtSetCore = (SSTExtSetCore)sstExtSetCore.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        // Re-links the copy's serialized field to its own core. Otherwise it would still point at
        // the original's core and serialize the wrong data.
        p._object = p.sstExtSetCore;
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
		// Compares only slot contents. hotIndex plays no part in equality.
		if (obj == null || !(obj instanceof SSTExtSet))
			return false;
		return sstExtSetCore.equals(((SSTExtSet)obj).sstExtSetCore);
	}
    
    /**
     * Копируем данные из другого набора
     *
     * @param from набор-источник
     * @return this
     */
    public SSTExtSet fill(SSTExtSet from){
        // Copies every slot in place into this set's existing objects, so no slot objects end up
        // shared with the source.
        for (int i = 0; i < MAX_ITEMS; i++) {
            fill(from, i);
        }
        return this;
    }

    /**
     * Получить данные с номером index из набора
     *
     * @param from набор-источник
     * @param index номер ячейки
     */
    public void fill(SSTExtSet from, int index){
        sstExtSetCore.fill(from, index);
    }

    /**
     * Сравниваем метки авторов с другим набором
     *
     * @param allInitRSWs для сравнения
     * @return Результат сравнения
     */
    public boolean equalsAuthorTag(SSTExtSet allInitRSWs) {
        for (int i = 0; i < MAX_ITEMS; i++) {
            // Compares the tags of all MAX_ITEMS slots. An out-of-range index on either set throws
            // IllegalArgumentException from the core.
            if (!getAuthorTag(i).equals(allInitRSWs.getAuthorTag(i))) {
                return false;
            }
        }
        return true;
    }

    public int getHotIndex(){
    	return hotIndex;
    }
    
    
    /**
     * Получить содержимое в hot-экстешне
     *
     * @return эксеншн
     */
    public AbstractSSTExtension getHotSSTExt(){
        return getSSTExt(hotIndex);
    }
    
    /**
     * Получить SSTExtension по индексу.
     *
     * @param index в SSTExtSet
     * @return entry
     */
    public AbstractSSTExtension getSSTExt(int index) {
        return sstExtSetCore.getSSTExt(index);
    }
    
    public void setSSTExt(AbstractSSTExtension sstExt, int index) {
        sstExtSetCore.setSSTExt(sstExt, index);
    }

    /**
     * Получить авторТаг из hot-экстеншина
     *
     * @return аутТАг
     */
    public AuthorTag getHotAuthorTag(){
        return getAuthorTag(hotIndex);
    }

    /**
     * Получить авторТаг по индексу
     *
     * @param index ячейки
     * @return аутТАг
     */
    public AuthorTag getAuthorTag(int index){
        return sstExtSetCore.getAuthorTag(index);
    }

    public void setAuthorTag(AuthorTag authorTag, int index) {
        sstExtSetCore.setAuthorTag(authorTag, index);
    }

    /**
     * Очистить hot-ячейку
     *
     */
    public void clearHot() {
        clear(hotIndex);
    }
    
    /**
     * Очистить ячейку с номером index
     *
     * @param index номер
     */
    public void clear(int index) {
        sstExtSetCore.clear(index);
    }

    /**
     * Проверяем ячейку по номеру на предмет пустоты
     *
     * @param index заданная ячейка
     * @return Результат пустоты
     */
    public boolean isEmpty(int index){
        return sstExtSetCore.isEmpty(index);
    }

    /**
     * Проверяем весь массив на предмет полной пустоты
     *
     * @return Результа проверки на пустоту
     */
    public boolean isEmpty(){
        // Returns true only when no slot holds a non-empty extension. Author tags are not checked.
        boolean result = true;
        for (int i = 0; i < MAX_ITEMS; i++) {
            if (!isEmpty(i)){
                result = false;
                break;
            }
        }
        return result;
    }
    
    /**
     * Выполняет преобразование номера индекса в номер SSTExt
     *
     * @param index in array
     * @return index + 1 as an SSTExt number
     */
    public static int indexToNumber(int index){
        // Slots are numbered from 1 to the outside and indexed from 0 inside. For example, index 0
        // is SSTExt number 1.
        return index + 1;
    }
    
    /**
     * Выполняет преобразование номера SSTExt в номер индекса
     *
     * @param sstExtNumber SSTExt number
     * @return SSTExt number - 1 as an index in the array
     */
    public static int numberToIndex(int sstExtNumber){
        return sstExtNumber - 1;
    }

}
