package IxreDor.Data;

import General.ClusteredRecordDesc;
import General.Search;

import IxreDor.AllProcSteps;
import IxreDor.CoreConst;

/**
 * Describes the clusters produced by one operation. The entry-type count equals the number of
 * product char idents for opCode, and names and finalProcSteps are indexed by entry type.
 */
public class UMSClusterDesc extends ClusteredRecordDesc {
    
    /**
     * Тип сырых данных
     */
    public static final int DATA_TYPE_RAW = 0;
    
    /**
     * Код операции
     */
    private int opCode;
    
    /**
     * Имена типов кластеров
     */
    private String[] names;
    
    /**
     * Массив с перечнем, из каких последних шагов может появляться этот тип сущности
     */
    private int[][] finalProcSteps;

    /**
     * Конструктор
     *
     * @param opCode код операции
     */
    public UMSClusterDesc(int opCode) {
        super(AllProcSteps.getOpMnem(opCode),
              CoreConst.getCP().getCharIdentsForProducts(opCode).length,
              _getGroupedDataFileExtensions(opCode),
              CoreConst.getCP().getAllFileExtensions(),
              _getClasses(CoreConst.getCP().getCharIdentsForProducts(opCode).length),
              _getShortNames(opCode),
              CoreConst.getCP().getCharIdentsForProducts(opCode),
              CoreConst.getCP().getParentIndexesForProducts(opCode));
        this.opCode = opCode;
        names = CoreConst.getCP().getNamesForProducts(opCode);
        finalProcSteps = CoreConst.getCP().getFinalStepsForProducts(opCode);
    }

    public String getName(int entryType) {
        return names[entryType];
    }

    public int[] getFinalProcSteps(int entryType) {
        return finalProcSteps[entryType];
    }

    /**
     * Выводит тип сущности по коду конечной финальной операции
     *
     * @param finalProcStepIdent код операции (признак)
     * @return тип сущности
     */
    public int getEntryType(int finalProcStepIdent) {
        // Returns the first entry type whose final-step list holds the ident. Entry types earlier
        // in the list win if more than one matches.
        for (int i = 0; i < qtyOfEntryTypes; i++) {
            if (Search.scan(finalProcSteps[i], finalProcStepIdent) >= 0) {
                return i;
            }
        }
        throw new IllegalArgumentException("finalProcStepIdent not found for OpCode=" + this.opCode);
    }

    /**
     * Возвращает длину сигнатуры для операции
     *
     * @return число позиций, занимаемых сигнатурой операции
     */
    public int getLengthOfSignStr() {
        // The signature takes 1 position plus 2 for each extra entry type. For example, 3 types
        // give 1 + 2*2 = 5.
        return (qtyOfEntryTypes == 1)
             ? 1
             : 1 + 2 * (qtyOfEntryTypes - 1);
    }

    /**
     * Для каждого типа сущности размещает в массиве сначала сгенерированное расширение, потом все mixed-расширения файлов
     *
     * @param opCode код операции
     * @return массив расширений
     */
    private static String[][] _getGroupedDataFileExtensions(int opCode) {
        String[] mixedFileExts = CoreConst.getCP().getAllMixedFileExtensions();
        String[] genGrouppedFileExt = CoreConst.getCP().getGroupedFileExtensions(opCode);
        String[][] groupedFileExt = new String[genGrouppedFileExt.length][];
        for (int i = 0; i < groupedFileExt.length; i++) {
            // Slot 0 holds the type's own generated extension. Slots 1..n hold all the mixed
            // extensions, so for 2 mixed extensions each row has 3 strings.
            groupedFileExt[i] = new String[1 + mixedFileExts.length];
            groupedFileExt[i][0] = genGrouppedFileExt[i];
            for (int j = 0; j < mixedFileExts.length; j++) {
                groupedFileExt[i][1 + j] = mixedFileExts[j];
            }
        }
        return groupedFileExt;
    }

    /**
     * Формирует массив классов UMSEntry длиной length
     *
     * @param length количество классов
     * @return массив классов
     */
    private static Class<?>[] _getClasses(int length) {
        Class[] classes = new Class[length];
        for (int i = 0; i < length; i++) {
            classes[i] = UMSEntry.class;
        }
        return classes;
    }

    /**
     * Строит краткое имя кластера по сгенерированным именам файлов в кластере
     *
     * @param opCode код операции
     * @return массив с кратким названием на каждый тип сущности
     */
    private static String[] _getShortNames(int opCode) {
        String[] genGrouppedFileExt = CoreConst.getCP().getGroupedFileExtensions(opCode);
        String[] shortNames = new String[genGrouppedFileExt.length];
        for (int i = 0; i < shortNames.length; i++) {
            // The short name is the generated extension in upper case.
            shortNames[i] = genGrouppedFileExt[i].toUpperCase();
        }
        return shortNames;
    }

}
