/*
 * Builds a set of int tables, once when the class is first used, that turn each oneof case
 * constant of the VelsatraClient messages into a small fixed switch label. A switch can then
 * branch on table[constant.ordinal()] and not on the ordinal itself. Each table is sized from its
 * enum's values() and filled in the single static block: the first listed case gets 1, the NOT_SET
 * case gets 2, and any other constant keeps the default 0. No call is needed before use, because
 * the JVM runs the static block before any of these fields can be read.
 */
package velsatra;

// Ordinal lookup tables used by switches over the oneof case enums of VelsatraClient messages.
public class VelsatraClientSwitchMap {
    /**
     * Unlike every later table, this one is created in its declaration. Field initializers and
     * static blocks run in text order, so the array already exists when the static block's first
     * try writes to it. Its length equals the number of ExtendOperate.OneofRowCase constants, so
     * every ordinal of that enum is a valid index.
     */
    public static final int[] $SwitchMap$velsatra$VelsatraClient$ExtendOperate$OneofRowCase = new int[VelsatraClient.ExtendOperate.OneofRowCase.values().length];
    /**
     * Declared without a value, so the language requires the static block to assign it exactly
     * once before class initialization ends. The same holds for every table below this one.
     */
    public static final int[] $SwitchMap$velsatra$VelsatraClient$ExtendOperate$OneofOffCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$ShaderOperate$OneofRowCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$ShaderOperate$OneofOffCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$MainUIOperate$OneofRowCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$MainUIOperate$OneofOffCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$LicenseSplitOperate$OneofRowCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$LicenseSplitOperate$OneofOffCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$BulkSaleOperate$OneofRowCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$BulkSaleOperate$OneofOffCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$TestDeviceOperate$OneofRowCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$TestDeviceOperate$OneofOffCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$PayLogOperate$OneofRowCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$PayLogOperate$OneofOffCase;
    /**
     * PayLog, Activator and Organization have one table each, not a Row/Off pair. In both the
     * declarations and the static block, each of these tables sits right after the pair for its
     * matching Operate message.
     */
    public static final int[] $SwitchMap$velsatra$VelsatraClient$PayLog$OneofBulkCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$LicenseLogOperate$OneofRowCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$LicenseLogOperate$OneofOffCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$OrgProductOperate$OneofRowCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$OrgProductOperate$OneofOffCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$VersionOperate$OneofRowCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$VersionOperate$OneofOffCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$VehicleModelOperate$OneofRowCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$VehicleModelOperate$OneofOffCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$UserOperate$OneofRowCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$UserOperate$OneofOffCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$PrivilegeOperate$OneofRowCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$PrivilegeOperate$OneofOffCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$ActivateLogOperate$OneofRowCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$ActivateLogOperate$OneofOffCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$ActivatorOperate$OneofRowCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$ActivatorOperate$OneofOffCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$Activator$OneofPlCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$OrganizationOperate$OneofRowCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$OrganizationOperate$OneofOffCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$Organization$OneofLicCase;
    public static final int[] $SwitchMap$velsatra$VelsatraClient$ProductOperate$OneofRowCase;
    /**
     * ProductOperate's Off table is the last field. The JVM's class-initialization lock makes any
     * thread that reads a table after first use see every slot the static block wrote.
     */
    public static final int[] $SwitchMap$velsatra$VelsatraClient$ProductOperate$OneofOffCase;

    static {
        // Each try wraps exactly one store. If the named constant is absent from the enum at run
        // time, the field access throws NoSuchFieldError. Catching it leaves that slot at 0 and
        // moves on to the next store. Without the catch, one missing constant would abort the
        // whole static block, and every table in the class would become unreachable.
        try {
            // Worked case: suppose values() lists ROWS then ONEOFROW_NOT_SET. Then the array has
            // length 2 and ends as {1, 2}. If the enum were reordered with NOT_SET first, it would
            // end as {2, 1}. Either way a switch sees ROWS as 1, so branches do not depend on
            // declaration order.
            $SwitchMap$velsatra$VelsatraClient$ExtendOperate$OneofRowCase[VelsatraClient.ExtendOperate.OneofRowCase.ROWS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // The NOT_SET case always gets 2 in this block. A switch reading a slot that was never
            // written gets 0, which matches no labelled branch and falls to the default branch.
            $SwitchMap$velsatra$VelsatraClient$ExtendOperate$OneofRowCase[VelsatraClient.ExtendOperate.OneofRowCase.ONEOFROW_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Sizing from values().length ties the table to the enum as it exists at run time. If the
        // enum has more constants than the two stored here, the extra slots read 0 and the
        // indexing still stays in range.
        $SwitchMap$velsatra$VelsatraClient$ExtendOperate$OneofOffCase = new int[VelsatraClient.ExtendOperate.OneofOffCase.values().length];
        try {
            // Labels restart at 1 in each table, so 1 means OFFSET here but ROWS in the Row table.
            // A switch must index the table built for its own enum.
            $SwitchMap$velsatra$VelsatraClient$ExtendOperate$OneofOffCase[VelsatraClient.ExtendOperate.OneofOffCase.OFFSET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // ONEOFOFF_NOT_SET takes 2, the same pairing of first case to 1 and unset to 2 used
            // for the Row table above.
            $SwitchMap$velsatra$VelsatraClient$ExtendOperate$OneofOffCase[VelsatraClient.ExtendOperate.OneofOffCase.ONEOFOFF_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // ShaderOperate's pair begins here with the same order of steps: create the array from its
        // enum, then store 1 for the data case and 2 for the unset case.
        $SwitchMap$velsatra$VelsatraClient$ShaderOperate$OneofRowCase = new int[VelsatraClient.ShaderOperate.OneofRowCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$ShaderOperate$OneofRowCase[VelsatraClient.ShaderOperate.OneofRowCase.ROWS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$ShaderOperate$OneofRowCase[VelsatraClient.ShaderOperate.OneofRowCase.ONEOFROW_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$velsatra$VelsatraClient$ShaderOperate$OneofOffCase = new int[VelsatraClient.ShaderOperate.OneofOffCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$ShaderOperate$OneofOffCase[VelsatraClient.ShaderOperate.OneofOffCase.OFFSET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$ShaderOperate$OneofOffCase[VelsatraClient.ShaderOperate.OneofOffCase.ONEOFOFF_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // From here on the blocks differ only in the message type they name. A change to the label
        // scheme has to be repeated in every pair down to ProductOperate. Otherwise switches
        // reading different tables would disagree about what 1 and 2 mean.
        $SwitchMap$velsatra$VelsatraClient$MainUIOperate$OneofRowCase = new int[VelsatraClient.MainUIOperate.OneofRowCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$MainUIOperate$OneofRowCase[VelsatraClient.MainUIOperate.OneofRowCase.ROWS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$MainUIOperate$OneofRowCase[VelsatraClient.MainUIOperate.OneofRowCase.ONEOFROW_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$velsatra$VelsatraClient$MainUIOperate$OneofOffCase = new int[VelsatraClient.MainUIOperate.OneofOffCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$MainUIOperate$OneofOffCase[VelsatraClient.MainUIOperate.OneofOffCase.OFFSET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$MainUIOperate$OneofOffCase[VelsatraClient.MainUIOperate.OneofOffCase.ONEOFOFF_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // The array is assigned before any of its slots is written. Storing into a still-null
        // blank final would throw NullPointerException, which the NoSuchFieldError catch does not
        // cover, and that would fail class initialization.
        $SwitchMap$velsatra$VelsatraClient$LicenseSplitOperate$OneofRowCase = new int[VelsatraClient.LicenseSplitOperate.OneofRowCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$LicenseSplitOperate$OneofRowCase[VelsatraClient.LicenseSplitOperate.OneofRowCase.ROWS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$LicenseSplitOperate$OneofRowCase[VelsatraClient.LicenseSplitOperate.OneofRowCase.ONEOFROW_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$velsatra$VelsatraClient$LicenseSplitOperate$OneofOffCase = new int[VelsatraClient.LicenseSplitOperate.OneofOffCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$LicenseSplitOperate$OneofOffCase[VelsatraClient.LicenseSplitOperate.OneofOffCase.OFFSET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$LicenseSplitOperate$OneofOffCase[VelsatraClient.LicenseSplitOperate.OneofOffCase.ONEOFOFF_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$velsatra$VelsatraClient$BulkSaleOperate$OneofRowCase = new int[VelsatraClient.BulkSaleOperate.OneofRowCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$BulkSaleOperate$OneofRowCase[VelsatraClient.BulkSaleOperate.OneofRowCase.ROWS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$BulkSaleOperate$OneofRowCase[VelsatraClient.BulkSaleOperate.OneofRowCase.ONEOFROW_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$velsatra$VelsatraClient$BulkSaleOperate$OneofOffCase = new int[VelsatraClient.BulkSaleOperate.OneofOffCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$BulkSaleOperate$OneofOffCase[VelsatraClient.BulkSaleOperate.OneofOffCase.OFFSET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$BulkSaleOperate$OneofOffCase[VelsatraClient.BulkSaleOperate.OneofOffCase.ONEOFOFF_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$velsatra$VelsatraClient$TestDeviceOperate$OneofRowCase = new int[VelsatraClient.TestDeviceOperate.OneofRowCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$TestDeviceOperate$OneofRowCase[VelsatraClient.TestDeviceOperate.OneofRowCase.ROWS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$TestDeviceOperate$OneofRowCase[VelsatraClient.TestDeviceOperate.OneofRowCase.ONEOFROW_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // TestDeviceOperate's Off table does not depend on its Row table. The two arrays are sized
        // from different enums, so their lengths can differ even though each holds only the labels
        // 1 and 2 here.
        $SwitchMap$velsatra$VelsatraClient$TestDeviceOperate$OneofOffCase = new int[VelsatraClient.TestDeviceOperate.OneofOffCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$TestDeviceOperate$OneofOffCase[VelsatraClient.TestDeviceOperate.OneofOffCase.OFFSET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$TestDeviceOperate$OneofOffCase[VelsatraClient.TestDeviceOperate.OneofOffCase.ONEOFOFF_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // The PayLogOperate pair is built before the PayLog table, keeping the Operate pair ahead
        // of its message's own table.
        $SwitchMap$velsatra$VelsatraClient$PayLogOperate$OneofRowCase = new int[VelsatraClient.PayLogOperate.OneofRowCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$PayLogOperate$OneofRowCase[VelsatraClient.PayLogOperate.OneofRowCase.ROWS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$PayLogOperate$OneofRowCase[VelsatraClient.PayLogOperate.OneofRowCase.ONEOFROW_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$velsatra$VelsatraClient$PayLogOperate$OneofOffCase = new int[VelsatraClient.PayLogOperate.OneofOffCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$PayLogOperate$OneofOffCase[VelsatraClient.PayLogOperate.OneofOffCase.OFFSET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$PayLogOperate$OneofOffCase[VelsatraClient.PayLogOperate.OneofOffCase.ONEOFOFF_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // PayLog's table is sized from OneofBulkCase, not from a Row or Off enum. Its data case is
        // BULK_SALE, so it fits the same two-label layout under a different constant name.
        $SwitchMap$velsatra$VelsatraClient$PayLog$OneofBulkCase = new int[VelsatraClient.PayLog.OneofBulkCase.values().length];
        try {
            // BULK_SALE gets 1 just as ROWS and OFFSET do in other tables. The label only selects
            // a branch within one switch and carries no meaning across tables.
            $SwitchMap$velsatra$VelsatraClient$PayLog$OneofBulkCase[VelsatraClient.PayLog.OneofBulkCase.BULK_SALE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // ONEOFBULK_NOT_SET gets 2, so the unset state has its own label separate from the 0
            // that unwritten slots hold.
            $SwitchMap$velsatra$VelsatraClient$PayLog$OneofBulkCase[VelsatraClient.PayLog.OneofBulkCase.ONEOFBULK_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // LicenseLogOperate starts the run of Operate pairs that continues through
        // ActivatorOperate with no single-oneof table between them.
        $SwitchMap$velsatra$VelsatraClient$LicenseLogOperate$OneofRowCase = new int[VelsatraClient.LicenseLogOperate.OneofRowCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$LicenseLogOperate$OneofRowCase[VelsatraClient.LicenseLogOperate.OneofRowCase.ROWS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$LicenseLogOperate$OneofRowCase[VelsatraClient.LicenseLogOperate.OneofRowCase.ONEOFROW_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$velsatra$VelsatraClient$LicenseLogOperate$OneofOffCase = new int[VelsatraClient.LicenseLogOperate.OneofOffCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$LicenseLogOperate$OneofOffCase[VelsatraClient.LicenseLogOperate.OneofOffCase.OFFSET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$LicenseLogOperate$OneofOffCase[VelsatraClient.LicenseLogOperate.OneofOffCase.ONEOFOFF_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$velsatra$VelsatraClient$OrgProductOperate$OneofRowCase = new int[VelsatraClient.OrgProductOperate.OneofRowCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$OrgProductOperate$OneofRowCase[VelsatraClient.OrgProductOperate.OneofRowCase.ROWS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$OrgProductOperate$OneofRowCase[VelsatraClient.OrgProductOperate.OneofRowCase.ONEOFROW_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$velsatra$VelsatraClient$OrgProductOperate$OneofOffCase = new int[VelsatraClient.OrgProductOperate.OneofOffCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$OrgProductOperate$OneofOffCase[VelsatraClient.OrgProductOperate.OneofOffCase.OFFSET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$OrgProductOperate$OneofOffCase[VelsatraClient.OrgProductOperate.OneofOffCase.ONEOFOFF_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$velsatra$VelsatraClient$VersionOperate$OneofRowCase = new int[VelsatraClient.VersionOperate.OneofRowCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$VersionOperate$OneofRowCase[VelsatraClient.VersionOperate.OneofRowCase.ROWS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$VersionOperate$OneofRowCase[VelsatraClient.VersionOperate.OneofRowCase.ONEOFROW_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$velsatra$VelsatraClient$VersionOperate$OneofOffCase = new int[VelsatraClient.VersionOperate.OneofOffCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$VersionOperate$OneofOffCase[VelsatraClient.VersionOperate.OneofOffCase.OFFSET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$VersionOperate$OneofOffCase[VelsatraClient.VersionOperate.OneofOffCase.ONEOFOFF_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$velsatra$VelsatraClient$VehicleModelOperate$OneofRowCase = new int[VelsatraClient.VehicleModelOperate.OneofRowCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$VehicleModelOperate$OneofRowCase[VelsatraClient.VehicleModelOperate.OneofRowCase.ROWS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$VehicleModelOperate$OneofRowCase[VelsatraClient.VehicleModelOperate.OneofRowCase.ONEOFROW_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$velsatra$VelsatraClient$VehicleModelOperate$OneofOffCase = new int[VelsatraClient.VehicleModelOperate.OneofOffCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$VehicleModelOperate$OneofOffCase[VelsatraClient.VehicleModelOperate.OneofOffCase.OFFSET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$VehicleModelOperate$OneofOffCase[VelsatraClient.VehicleModelOperate.OneofOffCase.ONEOFOFF_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$velsatra$VelsatraClient$UserOperate$OneofRowCase = new int[VelsatraClient.UserOperate.OneofRowCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$UserOperate$OneofRowCase[VelsatraClient.UserOperate.OneofRowCase.ROWS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$UserOperate$OneofRowCase[VelsatraClient.UserOperate.OneofRowCase.ONEOFROW_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$velsatra$VelsatraClient$UserOperate$OneofOffCase = new int[VelsatraClient.UserOperate.OneofOffCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$UserOperate$OneofOffCase[VelsatraClient.UserOperate.OneofOffCase.OFFSET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$UserOperate$OneofOffCase[VelsatraClient.UserOperate.OneofOffCase.ONEOFOFF_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // PrivilegeOperate's Row table follows the same two stores. A missing ROWS constant would
        // leave only slot NOT_SET labelled, at 2.
        $SwitchMap$velsatra$VelsatraClient$PrivilegeOperate$OneofRowCase = new int[VelsatraClient.PrivilegeOperate.OneofRowCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$PrivilegeOperate$OneofRowCase[VelsatraClient.PrivilegeOperate.OneofRowCase.ROWS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$PrivilegeOperate$OneofRowCase[VelsatraClient.PrivilegeOperate.OneofRowCase.ONEOFROW_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$velsatra$VelsatraClient$PrivilegeOperate$OneofOffCase = new int[VelsatraClient.PrivilegeOperate.OneofOffCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$PrivilegeOperate$OneofOffCase[VelsatraClient.PrivilegeOperate.OneofOffCase.OFFSET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$PrivilegeOperate$OneofOffCase[VelsatraClient.PrivilegeOperate.OneofOffCase.ONEOFOFF_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$velsatra$VelsatraClient$ActivateLogOperate$OneofRowCase = new int[VelsatraClient.ActivateLogOperate.OneofRowCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$ActivateLogOperate$OneofRowCase[VelsatraClient.ActivateLogOperate.OneofRowCase.ROWS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$ActivateLogOperate$OneofRowCase[VelsatraClient.ActivateLogOperate.OneofRowCase.ONEOFROW_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$velsatra$VelsatraClient$ActivateLogOperate$OneofOffCase = new int[VelsatraClient.ActivateLogOperate.OneofOffCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$ActivateLogOperate$OneofOffCase[VelsatraClient.ActivateLogOperate.OneofOffCase.OFFSET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$ActivateLogOperate$OneofOffCase[VelsatraClient.ActivateLogOperate.OneofOffCase.ONEOFOFF_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // The ActivatorOperate pair is filled first, and only then the Activator table that
        // follows it.
        $SwitchMap$velsatra$VelsatraClient$ActivatorOperate$OneofRowCase = new int[VelsatraClient.ActivatorOperate.OneofRowCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$ActivatorOperate$OneofRowCase[VelsatraClient.ActivatorOperate.OneofRowCase.ROWS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$ActivatorOperate$OneofRowCase[VelsatraClient.ActivatorOperate.OneofRowCase.ONEOFROW_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$velsatra$VelsatraClient$ActivatorOperate$OneofOffCase = new int[VelsatraClient.ActivatorOperate.OneofOffCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$ActivatorOperate$OneofOffCase[VelsatraClient.ActivatorOperate.OneofOffCase.OFFSET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$ActivatorOperate$OneofOffCase[VelsatraClient.ActivatorOperate.OneofOffCase.ONEOFOFF_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Activator's table is sized from OneofPlCase. Only PRIV_LICENSE and ONEOFPL_NOT_SET are
        // stored, so any other constant that enum holds reads 0.
        $SwitchMap$velsatra$VelsatraClient$Activator$OneofPlCase = new int[VelsatraClient.Activator.OneofPlCase.values().length];
        try {
            // PRIV_LICENSE gets 1 as the data case of this oneof.
            $SwitchMap$velsatra$VelsatraClient$Activator$OneofPlCase[VelsatraClient.Activator.OneofPlCase.PRIV_LICENSE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$Activator$OneofPlCase[VelsatraClient.Activator.OneofPlCase.ONEOFPL_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$velsatra$VelsatraClient$OrganizationOperate$OneofRowCase = new int[VelsatraClient.OrganizationOperate.OneofRowCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$OrganizationOperate$OneofRowCase[VelsatraClient.OrganizationOperate.OneofRowCase.ROWS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$OrganizationOperate$OneofRowCase[VelsatraClient.OrganizationOperate.OneofRowCase.ONEOFROW_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$velsatra$VelsatraClient$OrganizationOperate$OneofOffCase = new int[VelsatraClient.OrganizationOperate.OneofOffCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$OrganizationOperate$OneofOffCase[VelsatraClient.OrganizationOperate.OneofOffCase.OFFSET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$OrganizationOperate$OneofOffCase[VelsatraClient.OrganizationOperate.OneofOffCase.ONEOFOFF_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Organization's table comes from OneofLicCase and sits between the OrganizationOperate
        // pair and the ProductOperate pair.
        $SwitchMap$velsatra$VelsatraClient$Organization$OneofLicCase = new int[VelsatraClient.Organization.OneofLicCase.values().length];
        try {
            // LICENSE gets 1 and ONEOFLIC_NOT_SET below gets 2, matching every other single-oneof
            // table.
            $SwitchMap$velsatra$VelsatraClient$Organization$OneofLicCase[VelsatraClient.Organization.OneofLicCase.LICENSE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$Organization$OneofLicCase[VelsatraClient.Organization.OneofLicCase.ONEOFLIC_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // ProductOperate's pair is the last to be built. Once its Off table is filled, every
        // declared field has been assigned.
        $SwitchMap$velsatra$VelsatraClient$ProductOperate$OneofRowCase = new int[VelsatraClient.ProductOperate.OneofRowCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$ProductOperate$OneofRowCase[VelsatraClient.ProductOperate.OneofRowCase.ROWS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$velsatra$VelsatraClient$ProductOperate$OneofRowCase[VelsatraClient.ProductOperate.OneofRowCase.ONEOFROW_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$velsatra$VelsatraClient$ProductOperate$OneofOffCase = new int[VelsatraClient.ProductOperate.OneofOffCase.values().length];
        try {
            $SwitchMap$velsatra$VelsatraClient$ProductOperate$OneofOffCase[VelsatraClient.ProductOperate.OneofOffCase.OFFSET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // This is the final store; class initialization completes when the block ends. Any
            // throwable here other than NoSuchFieldError, for example one raised while
            // VelsatraClient's nested enums initialize, would surface as
            // ExceptionInInitializerError. After that, later uses of this class fail with
            // NoClassDefFoundError.
            $SwitchMap$velsatra$VelsatraClient$ProductOperate$OneofOffCase[VelsatraClient.ProductOperate.OneofOffCase.ONEOFOFF_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
