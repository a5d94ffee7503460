// Stand-in for the UC game SDK (a sign-in and billing service): what the game asks a payment for.
package cn.uc.gamesdk.info;

public class PaymentInfo {
    private boolean allowContinuousPay;
    private int serverId;
    private float amount;
    private String customInfo, roleId, roleName, grade, transactionNumCP;

    public void setAllowContinuousPay(boolean allow) { allowContinuousPay = allow; }
    public void setCustomInfo(String customInfo) { this.customInfo = customInfo; }
    public void setServerId(int serverId) { this.serverId = serverId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setAmount(float amount) { this.amount = amount; }
    public void setGrade(String grade) { this.grade = grade; }
    public void setTransactionNumCP(String transactionNumCP) { this.transactionNumCP = transactionNumCP; }

    @Override
    public String toString() {
        return "customInfo=" + customInfo + " serverId=" + serverId + " roleId=" + roleId + " roleName=" + roleName
                + " amount=" + amount + " grade=" + grade + " cpOrder=" + transactionNumCP
                + " continuous=" + allowContinuousPay;
    }
}
