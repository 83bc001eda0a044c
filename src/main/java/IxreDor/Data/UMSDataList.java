package IxreDor.Data;

import General.AbstractStation;
import General.BasicRecordList;
import General.ClusteredDataList;
import General.TimeOrderedMetric;
import General.TimeScale;

import IxreDor.CoreConst;

import java.io.File;

/**
 * One list per operation code. Every record is a UMSCluster sharing the single descriptor dsc.
 */
public class UMSDataList<S extends AbstractStation> extends ClusteredDataList {

    /**
     * Код маршрута операции
     */
    private int opCode;
    
    /**
     * Описатель кластера в рамках этого операционного списка
     */
    private UMSClusterDesc dsc;
    
    /**
     * Конструктор
     *
     * @param opCode код обрабатываемого процесса (см. AllProcSteps)
     */
    public UMSDataList(int opCode){
        this.opCode = opCode;
        dsc = new UMSClusterDesc(opCode);
    }

	@Override
	public TimeOrderedMetric createRecord(double timeInMinutes) {
		// All clusters of this list share dsc, so they agree on entry types and extensions.
		return new UMSCluster(dsc, timeInMinutes);
	}

    @Override
    public BasicRecordList createRecordList(){
        return new UMSRecordList(opCode);
    }

    /**
     * Возвращает код операции, который реализует работу данного класса
     *
     * @return код операции
     */
    public int getOperationCode() {
        return opCode;
    }

    /**
     * Возвращает описатель кластера
     *
     * @return UMSClusterDesc
     */
    public UMSClusterDesc getUMSClusterDesc() {
        return dsc;
    }

    /**
     * Вытаскивает имя записи с индексом ind
     *
     * @param stInd индекс станции
     * @param ind индекс записи
     * @param entryType тип сущности
     * @return имя
     */
    @Override
    public String createName(int stInd, int ind, int entryType){
        return create_Name(stInd, ind, entryType);
    }

    /**
     * Вытаскивает имя записи с индексом ind из списка записей времени
     *
     * @param stInd индекс станции
     * @param ind индекс записи
     * @param entryType тип сущности
     * @return имя
     */
    @Override
    public String createTempName(int stInd, int ind, int entryType){
        return create_Name(stInd, ind, entryType);
    }

    /**
     * Вытаскивает имя файла записи с индексом ind из списка записей
     *
     * @param stInd индекс станции
     * @param ind индекс записи
     * @param entryType тип сущности
     * @return имя
     */
    @Override
    public String createFileName(int stInd, int ind, int entryType){
        return create_FileName(stInd, ind, entryType);
    }

    /**
     * Вытаскивает имя файла записи с индексом ind из списка записей времени
     *
     * @param stInd индекс станции
     * @param ind индекс записи
     * @param entryType тип сущности
     * @return имя
     */
    @Override
    public String createTempFileName(int stInd, int ind, int entryType){
        return create_FileName(stInd, ind, entryType);
    }

    /**
     * Вытаскивает полное имя файла записи с индексом ind из списка записей
     *
     * @param stInd индекс станции
     * @param ind индекс записи
     * @param entryType тип сущности
     * @return имя
     */
    @Override
    public String createFullFileName(int stInd, int ind, int entryType){
        String name = createFileName(stInd, ind, entryType);
        // A null name means there is no record or entry, and it is passed through unchanged.
        // Otherwise the name is placed under the temp directory.
        if (name != null)
            name = new File(CoreConst.getTempDir(), name).getPath();
        return name;
    }

    /**
     * Вытаскивает полное имя файла записи с индексом ind из списка записей времени
     *
     * @param stInd индекс станции
     * @param ind индекс записи
     * @param entryType тип сущности
     * @return имя
     */
    public String createTempFullFileName(int stInd, int ind, int entryType){
        String name = createTempFileName(stInd, ind, entryType);
        if (name != null) {
            name = new File(CoreConst.getTempDir(), name).getPath();
        }
        return name;
    }

    /**
     * Returns null when the record is missing or the entry type is absent. The regular and temp
     * variants both resolve through here, so they give the same result.
     */
    private String create_Name(int stInd, int ind, int entryType) {
        String name = null;
        UMSCluster record = (UMSCluster)getRecord(stInd, ind);
        if (record != null && record.isEntryPresent(entryType)) {
            name = record.getEntry(entryType).createName();
        }
        return name;
    }

    private String create_FileName(int stInd, int ind, int entryType) {
        String name = null;
        // The record's own file name is used only when a present entry yields no file name.
        UMSCluster record = (UMSCluster)getRecord(stInd, ind);
        if (record != null && record.isEntryPresent(entryType)) {
            name = record.getEntry(entryType).createFileName();
        }
        if (name == null && record != null && record.isEntryPresent(entryType)) {
            name = record.createFileName();
        }
        return name;
    }

    /**
     * Вытаскивает имя записей c индексом ind1 по ind2 из списка записей
     *
     * @param stInd индекс станции
     * @param ind1 индекс первой записи
     * @param ind2 индекс последней записи
     * @param entryType тип сущности
     * @return имя
     */
    public String createName(int stInd, int ind1, int ind2, int entryType){
        return create_Name(stInd, ind1, ind2, entryType);
    }

    /**
     * Вытаскивает имя записей c индексом ind1 по ind2 из списка записей времени
     *
     * @param stInd индекс станции
     * @param ind1 индекс первой записи
     * @param ind2 индекс последней записи
     * @param entryType тип сущности
     * @return имя
     */
    public String createTempName(int stInd, int ind1, int ind2, int entryType){
        return create_Name(stInd, ind1, ind2, entryType);
    }

    /**
     * Вытаскивает имя файла записей c индексом ind1 по ind2 из списка записей
     *
     * @param stInd индекс станции
     * @param ind1 индекс первой записи
     * @param ind2 индекс последней записи
     * @param entryType тип сущности
     * @return имя
     */
    public String createFileName(int stInd, int ind1, int ind2, int entryType){
        return create_FileName(stInd, ind1, ind2, entryType);
    }

    /**
     * Вытаскивает имя файла записей c индексом ind1 по ind2 из списка записей времени
     *
     * @param stInd индекс станции
     * @param ind1 индекс первой записи
     * @param ind2 индекс последней записи
     * @param entryType тип сущности
     * @return имя
     */
    public String createTempFileName(int stInd, int ind1, int ind2, int entryType){
        return create_FileName(stInd, ind1, ind2, entryType);
    }

    /**
     * Вытаскивает полное имя файла записей c индексом ind1 по ind2 из списка записей
     *
     * @param stInd индекс станции
     * @param ind1 индекс первой записи
     * @param ind2 индекс последней записи
     * @param entryType тип сущности
     * @return имя
     */
    public String createFullFileName(int stInd, int ind1, int ind2, int entryType){
        String name = createFileName(stInd, ind1, ind2, entryType);
        if (name != null)
            name = new File(CoreConst.getTempDir(), name).getPath();
        return name;
    }

    /**
     * Вытаскивает полное имя файла записей c индексом ind1 по ind2 из списка записей времени
     *
     * @param stInd индекс станции
     * @param ind1 индекс первой записи
     * @param ind2 индекс последней записи
     * @param entryType тип сущности
     * @return имя
     */
    public String createTempFullFileName(int stInd, int ind1, int ind2, int entryType){
        String name = createTempFileName(stInd, ind1, ind2, entryType);
        if (name != null) {
            name = new File(CoreConst.getTempDir(), name).getPath();
        }
        return name;
    }
    
    /**
     * Вытаскивает полное сигнатурное имя файла записи из списка записей
     *
     * @param stInd индекс станции
     * @param ind1 индекс первой записи
     * @param ind2 индекс последней записи
     * @param entryType тип сущности
     * @return имя
     */
    private String create_Name(int stInd, int ind1, int ind2, int entryType) {
        // A one-record range falls back to the single-record name.
        if (ind1 == ind2) {
            return createName(stInd, ind1, entryType);
        }
        String name = null;
        UMSCluster record1 = (UMSCluster)getRecord(stInd, ind1);
        UMSCluster record2 = (UMSCluster)getRecord(stInd, ind2);
        // A range gets a name only when its first and last records both hold the entry type.
        // Records in between are not checked.
        if (record1 != null && record2 != null && record1.isEntryPresent(entryType) && record2.isEntryPresent(entryType)) {
            // Appends the entry type's generated extension, slot 0 of its group, with "_" as
            // separator. The file-name variant uses ".".
            name = super.createName(stInd, ind1, ind2) + "_" + dsc.getGroupedDataFileExtensions(entryType)[0];
        }
        return name;
    }
    
    /**
     * Вытаскивает полное файловое сигнатурное имя файла записи из списка записей
     *
     * @param stInd индекс станции
     * @param ind1 индекс первой записи
     * @param ind2 индекс последней записи
     * @param entryType тип сущности
     * @return имя
     */
    private String create_FileName(int stInd, int ind1, int ind2, int entryType) {
        if (ind1 == ind2) {
            return createFileName(stInd, ind1, entryType);
        }
        String name = null;
        UMSCluster record1 = (UMSCluster)getRecord(stInd, ind1);
        UMSCluster record2 = (UMSCluster)getRecord(stInd, ind2);
        if (record1 != null && record2 != null && record1.isEntryPresent(entryType) && record2.isEntryPresent(entryType)) {
            name = super.createFileName(stInd, ind1, ind2) + "." + dsc.getGroupedDataFileExtensions(entryType)[0];
        }
        return name;
    }

    /**
     * Вытаскивает имя записей с данными в списке
     *
     * @param stInd индекс станции
     * @param entryType тип сущности
     * @return имя
     */
    @Override
    public String createName(int stInd, int entryType){
        return create_Name(stInd, entryType);
    }

    /**
     * Вытаскивает имя записей с данными в списке времени
     *
     * @param stInd индекс станции
     * @param entryType тип сущности
     * @return имя
     */
    @Override
    public String createTempName(int stInd, int entryType){
        return create_Name(stInd, entryType);
    }

    /**
     * Вытаскивает имя файла записей с данными в списке
     *
     * @param stInd индекс станции
     * @param entryType тип сущности
     * @return имя
     */
    @Override
    public String createFileName(int stInd, int entryType){
        return create_FileName(stInd, entryType);
    }

    /**
     * Вытаскивает имя файла записей с данными в списке времени
     *
     * @param stInd индекс станции
     * @param entryType тип сущности
     * @return имя
     */
    @Override
    public String createTempFileName(int stInd, int entryType){
        return create_FileName(stInd, entryType);
    }

    /**
     * Вытаскивает полное имя файла записей с данными в списке
     *
     * @param stInd индекс станции
     * @param entryType тип сущности
     * @return имя
     */
    @Override
    public String createFullFileName(int stInd, int entryType){
        String name = createFileName(stInd, entryType);
        if (name != null)
            name = new File(CoreConst.getTempDir(), name).getPath();
        return name;
    }

    /**
     * Вытаскивает полное имя файла записей с данными в списке времени
     *
     * @param stInd индекс станции
     * @param entryType тип сущности
     * @return имя
     */
    public String createTempFullFileName(int stInd, int entryType){
        String name = createTempFileName(stInd, entryType);
        if (name != null)
            name = new File(CoreConst.getTempDir(), name).getPath();
        return name;
    }
    
    /**
     * Вытаскивает полное сигнатурное имя записи из списка записей
     *
     * @param stInd индекс станции
     * @param entryType тип сущности
     * @return имя
     */
    private String create_Name(int stInd, int entryType) {
        int ind1 = getFirstIndex(stInd, entryType);
        int ind2 = getLastIndex(stInd, entryType);
        // A negative first index means the station has no record of this entry type, and the
        // result is null.
        if (ind1 >= 0) {
            return create_Name(stInd, ind1, ind2, entryType);
        }
        return null;
    }
    
    /**
     * Вытаскивает полное файловое сигнатурное имя файла записи из списка записей
     *
     * @param stInd индекс станции
     * @param entryType тип сущности
     * @return имя
     */
    private String create_FileName(int stInd, int entryType) {
        int ind1 = getFirstIndex(stInd, entryType);
        int ind2 = getLastIndex(stInd, entryType);
        if (ind1 >= 0) {
            return create_FileName(stInd, ind1, ind2, entryType);
        }
        return null;
    }

    /**
     * Определяет, связан ли хотя бы один список записей с базой данных
     *
     * @return признак
     */
    public boolean isDatabase() {
        for (int stInd = 0; stInd < getStationsQty(); stInd++) {
            if (((UMSRecordList)getRecordList(stInd)).isDatabase())
                return true;
        }
        return false;
    }

    /**
     * Закрывает списки записей всех станций и удаляет станции
     *
     */
    public void close() {
        // Each call removes a station, so the stations are closed from the last one on.
        for (int stInd = getStationsQty() - 1; stInd >= 0; stInd--) {
            close(stInd);
        }
    }

    /**
     * Закрывает список записей данной станции и удаляет станцию
     *
     * @param stInd (рекорд-лист)
     */
    public void close(int stInd) {
        // Out-of-range station indexes are ignored without error.
        if (stInd < 0 || stInd >= getStationsQty()) return;
        ((UMSRecordList)getRecordList(stInd)).close();
        deleteStation(stInd);
    }

    /**
     * Оставляет в списке станции только элементы, попадающие в заданные рамки;
     * станция без оставшихся записей удаляется
     *
     * @param stInd индекс станции
     * @param start начало интервала
     * @param end конец интервала
     * @param offsetInSeconds смещение в секундах
     * @param stepInSeconds шаг в секундах
     * @param windowInSeconds окно в секундах
     */
    @Override
    public void leaveElements(int stInd, TimeScale start, TimeScale end, int offsetInSeconds, int stepInSeconds, int windowInSeconds){
        if (stInd < 0 || stInd >= getStationsQty()) return;
        UMSRecordList recordList = (UMSRecordList)getRecordList(stInd);
        recordList.leaveElements(start, end, offsetInSeconds, stepInSeconds, windowInSeconds);
        // после обрезания все ещё остались данные?
        if (recordList.totalRecords() == 0) {
            // A station left with no records after trimming is removed, so later station indexes
            // shift down by one.
            deleteStation(stInd);
        }
    }
}
